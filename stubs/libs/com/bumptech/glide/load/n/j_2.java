// Hand-on to Glide 4.8.0 under the name the app calls: a disk cache strategy (DiskCacheStrategy).
package com.bumptech.glide.load.n;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class j_2 {
    /** DATA: keeps the fetched source data. */
    public static final j_2 c = new j_2(DiskCacheStrategy.DATA);

    public final DiskCacheStrategy strategy;

    private j_2(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
