/*
 * Loads bitmaps by URL through a process-wide soft-reference cache and resolves drawables by
 * resource name. Whenever the download, decode or lookup fails, it falls back to the launcher
 * icon.
 */
package com.fentetro.laio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.fentetro.FentetroTeacherClient.R;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class Fun {
    /**
     * Keyed by the exact URL string; SoftReference lets the garbage collector reclaim bitmaps
     * under memory pressure, after which the next call for that URL downloads it again.
     */
    static HashMap<String, SoftReference<Bitmap>> bmChach = new HashMap<String, SoftReference<Bitmap>>();

    public static Bitmap loadBitmapFromNetwork(Context context, String Url) {
	Bitmap bitmap = null;

	// A key can stay in the map after its bitmap was cleared, so both checks are needed before the
	// entry is reused.
	if (bmChach.containsKey(Url) && bmChach.get(Url).get() != null) {
	    bitmap = bmChach.get(Url).get();
	} else {
	    URL url = null;
	    try {
		if (Url != null) {
		    url = new URL(Url);
		}
		if (url != null) {
		    // download once; the cached bitmap is the one returned
		    InputStream in = url.openStream();
		    Bitmap downloaded;
		    try {
			downloaded = BitmapFactory.decodeStream(in);
		    } finally {
			in.close();
		    }
		    bmChach.put(Url, new SoftReference<Bitmap>(downloaded));
		    bitmap = downloaded;
		} else {
		    // A null URL gets the launcher icon, which is returned but never put in the cache.
		    bitmap = BitmapFactory.decodeResource(context.getResources(),
			    R.drawable.ic_launcher);
		}
	    } catch (OutOfMemoryError e) {
		e.printStackTrace();
		bitmap = BitmapFactory.decodeResource(context.getResources(),
			R.drawable.ic_launcher);
	    } catch (Exception e) {
		e.printStackTrace();
		bitmap = BitmapFactory.decodeResource(context.getResources(),
			R.drawable.ic_launcher);
	    }
	}
	return bitmap;
    }

    public static Drawable getDrawableByPicName(Context context, String picName) {    	
        Drawable image;
        String name = picName==null?"no_picture":picName;
        int imgResourceId = context.getResources().getIdentifier(name, "drawable",
                Func.packageInfo(context, "packageName"));
        // getIdentifier returns 0 when no drawable has that name, for example when "no_picture" is
        // absent, so the launcher icon is used.
        if (imgResourceId <= 0)
            image = context.getResources().getDrawable(R.drawable.ic_launcher);
        else
            image = context.getResources().getDrawable(imgResourceId);
        return image;
    }
}
