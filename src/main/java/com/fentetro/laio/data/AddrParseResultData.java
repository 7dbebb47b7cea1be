/*
 * Result fields: precise, confidence, a level string and a location.
 */
package com.fentetro.laio.data;

public class AddrParseResultData {
    public int precise;
    public int confidence;
    public String level;
    public AddrParseLocationData location;
}
