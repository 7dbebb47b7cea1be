/*
 * Immutable pair of error code and message; the fields are protected and have no getters, so
 * subclasses read them directly.
 */
package com.fentetro.sdk.exception;

/**
 * 错误类型：错误码与说明。
 */
public class BaseExceptionType {
    protected final int errCode;
    protected final String errMessage;

    public BaseExceptionType(int errCode, String errMessage) {
        this.errCode = errCode;
        this.errMessage = errMessage;
    }
}
