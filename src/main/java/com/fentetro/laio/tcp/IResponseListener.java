/*
 * Callbacks for request replies: text success, coded failure, and a length report.
 */
package com.fentetro.laio.tcp;

public interface IResponseListener
{
    public void messageBack(int messageId, String info);

    public void messageBackFailed(int code, String info);

    void messageBack(int socketId, int bussCode, int lenght);
}
