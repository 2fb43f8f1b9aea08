// Hand-on to Glide 4.8.0 under the name the app calls: a request builder (RequestBuilder).
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.n.j_2;
import com.bumptech.glide.q.f_2;
import com.bumptech.glide.r.c_2;
import com.bumptech.glide.request.RequestOptions;

public class i_2<T> {
    private RequestBuilder<T> builder;

    i_2(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    /** load */
    public i_2<T> a(String url) {
        builder = builder.load(url);
        return this;
    }

    /** apply */
    public i_2<T> a(f_2 options) {
        builder = builder.apply(options.options);
        return this;
    }

    /** signature */
    public i_2<T> a(c_2 key) {
        builder = builder.apply(RequestOptions.signatureOf(key.key));
        return this;
    }

    /** diskCacheStrategy */
    public i_2<T> a(j_2 strategy) {
        builder = builder.apply(RequestOptions.diskCacheStrategyOf(strategy.strategy));
        return this;
    }

    /** into */
    public void a(ImageView view) {
        builder.into(view);
    }
}
