/*
 * Lazily creates one shared AsyncBitmapLoader under a class lock, so concurrent first calls get
 * the same instance.
 */
package com.fentetro.laio.image;

public class BitmapLoader {

	private static AsyncBitmapLoader mInstance = null;

	public static AsyncBitmapLoader getInstance() {
		synchronized (BitmapLoader.class) {
			if (mInstance == null) {
				mInstance = new AsyncBitmapLoader();
			}
			return mInstance;
		}
	}
}
