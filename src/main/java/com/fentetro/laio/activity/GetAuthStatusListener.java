/*
 * One-method callback; FragmentMy passes one to Shop.isEnter to open its QR screen.
 */
package com.fentetro.laio.activity;

public interface GetAuthStatusListener {
    public void onDoWork();
}
