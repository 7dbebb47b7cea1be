/*
 * Exception type that passes an error code and message to its base class.
 */
package com.fentetro.sdk.exception;

public class ExceptionType extends BaseExceptionType {
    public ExceptionType(int errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
