/*
 * Holds the image cache path and a download limit of five behind a private constructor.
 * getInstance lazily creates the single shared instance under a lock on the class.
 */
package com.fentetro.laio.image;

import com.fentetro.laio.common.ConfigAll;

public class ImageDownload {
    private String IMAGE_CACHE_PATH = ConfigAll.APP_IMAGE_PATH; // 缓存路径

    public int MAX_DOWNLOAD_COUNT = 5;

    private ImageDownload() {

    }

    private static ImageDownload mInstanceDownload;

    public ImageDownload getInstance() {
        synchronized (ImageDownload.class) {
            if (mInstanceDownload == null) {
                mInstanceDownload = new ImageDownload();
            }
            return mInstanceDownload;
        }

    }

}
