/*
 * Generic status reply from the server: an integer code and a text message, held in public fields
 * with matching getters.
 */
package com.fentetro.laio.data;

/**
 * 通用操作结果：Code 为 1 表示成功，Content 为提示文字
 */
public class BaseResponseStatusData extends BaseData {

    public int Code;
    public String Content;

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }
}
