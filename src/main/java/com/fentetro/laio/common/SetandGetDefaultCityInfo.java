package com.fentetro.laio.common;

/**
 * The coach's default city as the server keeps it.
 */
public class SetandGetDefaultCityInfo {
    /**
     * Stays 0 until assigned; nothing in this class sets it.
     */
    public int CityDM;
}
