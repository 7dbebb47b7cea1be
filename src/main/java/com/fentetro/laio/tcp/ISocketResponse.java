/*
 * Single callback receiving a response as a raw byte array.
 */
package com.fentetro.laio.tcp;

public interface ISocketResponse
{
    public void onSocketResponse(byte[] by);
}
