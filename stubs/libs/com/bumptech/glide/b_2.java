// Hand-on to Glide 4.8.0 under the name the app calls: the entry point (Glide.with).
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

public class b_2 {
    private final RequestManager manager;

    private b_2(RequestManager manager) {
        this.manager = manager;
    }

    public static b_2 e(Context context) {
        return new b_2(Glide.with(context));
    }

    public static b_2 a(Activity activity) {
        return new b_2(Glide.with(activity));
    }

    /** asBitmap */
    public i_2<android.graphics.Bitmap> c() {
        return new i_2<>(manager.asBitmap());
    }

    /** load */
    public i_2<Drawable> a(String url) {
        return new i_2<>(manager.load(url));
    }
}
