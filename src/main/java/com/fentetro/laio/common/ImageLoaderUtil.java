/*
 * Wraps ImageLoader.getInstance().displayImage with preset options. Every option set starts from
 * the builder in options. That builder shows one fallback picture while loading, for an empty URI
 * and on failure; it also caches in memory and on disk and decodes as RGB_565. Each variant then
 * changes only the scale type, the colour format or the caching.
 */
package com.fentetro.laio.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Image loading through the universal image loader that the application sets up.
 */
public class ImageLoaderUtil {
    /**
     * Built once when the class loads, with resource 0 as the fallback picture and EXACTLY
     * scaling.
     */
    public static DisplayImageOptions mDisplayAdvertisementOptions = options(0)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    private static DisplayImageOptions.Builder options(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public static void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, options(0).build());
    }

    public static void displayImage(String url, ImageView view, int defaultRes) {
        ImageLoader.getInstance().displayImage(url, view, options(defaultRes).build());
    }

    /** Local certificate pictures change under the same path, so they are not cached. */
    public static void displayImageforCertification(String url, ImageView view, int defaultRes) {
        ImageLoader.getInstance().displayImage(url, view, options(defaultRes)
                .cacheInMemory(false).cacheOnDisk(false).build());
    }

    public static void displayBigSizeImage(String url, ImageView view) {
        // ARGB_8888 takes twice the memory per pixel of RGB_565 but keeps full colour and alpha
        // for the large view.
        ImageLoader.getInstance().displayImage(url, view, options(0)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.ARGB_8888).build());
    }

    public static void displaySmallSizeImage(String url, ImageView view) {
        displaySmallSizeImage(url, view, 0);
    }

    public static void displaySmallSizeImage(String url, ImageView view, int defaultRes) {
        // IN_SAMPLE_POWER_OF_2 decodes at sizes reduced by halving steps, which keeps memory low
        // for small views.
        ImageLoader.getInstance().displayImage(url, view, options(defaultRes)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build());
    }
}
