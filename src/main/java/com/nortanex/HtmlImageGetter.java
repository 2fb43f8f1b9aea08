/*
 * Supplies pictures for the img tags when post HTML is turned into text. For each tag the HTML
 * parser asks getDrawable for a drawable and gets an empty placeholder at once. Glide then loads
 * the picture in the background and, when it is ready, puts it into the placeholder and sets the
 * TextView's text again so the line heights take in the picture's size.
 */
package com.nortanex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads each img of a post's HTML and redraws the text once the picture is in.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final Context context;

    public HtmlImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        // Zero bounds mean the placeholder takes no space until the picture has loaded.
        drawable.setBounds(0, 0, 0, 0);
        Glide.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Level 0 stays empty and level 1 holds the bitmap, so setLevel(1) below switches
                // the placeholder to the picture.
                drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                // Bounds come from the bitmap's pixel size, so a 640x360 picture takes 640x360
                // pixels in the text.
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
                // setting the text again lays it out with the picture's size
                textView.setText(textView.getText());
            }
        });
        return drawable;
    }
}
