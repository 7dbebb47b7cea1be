/*
 * Parse response: an int status and one nested result object.
 */
package com.fentetro.laio.data;

public class AddrParseData {
    public int status;
    public AddrParseResultData result;
}
