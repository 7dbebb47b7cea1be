/*
 * Callbacks for a normal text reply and for a three-integer length report.
 */
package com.fentetro.laio.tcp;

public interface ResponseListenerImp
{
    /*
     * 正常回调
     */
    void messageBack(int socketId, String info);

    void messageBack(int socketId, int bussCode, int lenght);
}
