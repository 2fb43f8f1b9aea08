// Hand-on to Glide 4.8.0 under the name the app calls: a cache signature (ObjectKey).
package com.bumptech.glide.r;

import com.bumptech.glide.signature.ObjectKey;

public class c_2 {
    public final ObjectKey key;

    public c_2(Object value) {
        key = new ObjectKey(value);
    }
}
