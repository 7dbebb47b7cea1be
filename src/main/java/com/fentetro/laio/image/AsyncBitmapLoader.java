/*
 * Shows a remote image in an ImageView by trying three sources in turn: an in-memory map of soft
 * references, then a file in the image cache directory, then a background download. loadBitmap
 * first puts the default drawable in the view. It returns a bitmap at once only on a memory or
 * disk hit; on a miss it starts BitmapDownloaderTask and returns whatever the map holds at that
 * moment. On its background thread the task adds a decoded bitmap to the same map and saves it to
 * the cache directory. On the UI thread it then sets the view.
 */
package com.fentetro.laio.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.BitmapUtil;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class AsyncBitmapLoader {
    private final int DEFAULT_IMAGE = R.drawable.ic_launcher;// 默认显示图片
    private int DEFAULT_FAILURE_IMAGE = R.drawable.ic_launcher;// 下载失败
    private String IMAGE_CACHE_PATH = ConfigAll.APP_IMAGE_PATH; // 缓存路径

    /**
     * Keyed by full image URL; soft references let the garbage collector reclaim bitmaps, so a
     * present key can still yield null.
     */
    private HashMap<String, SoftReference<Bitmap>> imageCache = null;// 缓存对象

    public AsyncBitmapLoader() {
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
    }

    public Bitmap loadBitmap(Context context, ImageView imageView,
                             String imageURL) {

        Bitmap bitmap = null;

        // A null view or URL returns null without touching any view.
        if (imageView == null || imageURL == null) {
            return bitmap;
        }

        // 设置默认图片
        setImageBitmap(context, imageView,
                BitmapFactory.decodeResource(context.getResources(), DEFAULT_IMAGE));
        if (imageCache.containsKey(imageURL)) {
            // 从缓存中获取
            SoftReference<Bitmap> softRefBitmap = imageCache.get(imageURL);
            bitmap = softRefBitmap.get();

            // 显示图片到到屏幕
            setImageBitmap(context, imageView, bitmap);
        } else {
            // The disk lookup compares only the file name derived from the URL against the names
            // in the cache directory.
            String fileName = FileUtil.getFileNameByPath(imageURL);
            File file = new File(IMAGE_CACHE_PATH);
            // listFiles gives null when the directory is missing, which falls straight through to
            // a download.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                int i = 0;
                for (; i < listFiles.length; i++) {
                    String name = listFiles[i].getName();
                    if (fileName.equals(name)) {
                        break;
                    }
                }
                // i below the length means the loop broke on a matching name.
                if (i < listFiles.length) {
                    // Built by concatenation, matching how the task saves files, so the cache path
                    // is expected to end with a separator.
                    String path = IMAGE_CACHE_PATH + fileName;
                    // A disk hit is shown and returned but not added to the memory map.
                    bitmap = BitmapFactory.decodeFile(path);
                    setImageBitmap(context, imageView, bitmap);
                    return bitmap;
                }
            }
            // 异步下载图片
            BitmapDownloaderTask task = new BitmapDownloaderTask(context,
                    imageView);
            // Returns immediately; the view is updated later in onPostExecute.
            task.execute(imageURL);

            if (imageCache.containsKey(imageURL)) {
                // 从缓存中获取
                SoftReference<Bitmap> softRefBitmap = imageCache.get(imageURL);
                bitmap = softRefBitmap.get();
            }

        }

        return bitmap;
    }

    /**
     * A null bitmap becomes the failure drawable; a null view, e.g. from a cleared weak reference,
     * is skipped.
     */
    private void setImageBitmap(Context context, ImageView iv, Bitmap bitmap) {

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    DEFAULT_FAILURE_IMAGE);

        }

        if (iv != null) {
            iv.setImageBitmap(bitmap);
        }

    }

    /**
     * 内部类异步下载图
     */
    class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        private String path;
        private Bitmap bitmap = null;
        /**
         * Weak so a pending download does not keep the view alive.
         */
        private final WeakReference<ImageView> imageViewReference;
        private Context context;

        public BitmapDownloaderTask(Context context, ImageView imageView) {
            this.context = context;
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        // 在后台下载图片
        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first parameter is used.
            path = params[0];
            URL url = null;
            try {
                if (path != null) {
                    url = new URL(path);
                }
                if (path != null) {
                    InputStream in = url.openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closed in finally, so the stream is released even if decoding throws.
                        in.close();
                    }

                    // Only a successful decode is cached, both in memory and on disk.
                    if (bitmap != null) {
                        // 添加到缓存
                        imageCache.put(path, new SoftReference<Bitmap>(bitmap));

                        // 添加到文件
                        BitmapUtil.saveBitmaptoFile(bitmap, IMAGE_CACHE_PATH
                                + FileUtil.getFileNameByPath(path));
                    }
                }

            } catch (OutOfMemoryError e) {

                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * 运行在UI线程
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task shows the failure drawable instead of the result.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();

                setImageBitmap(context, imageView, bitmap);
            }
        }

    }

}
