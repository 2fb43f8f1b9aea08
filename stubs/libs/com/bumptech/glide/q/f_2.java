// Hand-on to Glide 4.8.0 under the name the app calls: request options (RequestOptions).
package com.bumptech.glide.q;

import com.bumptech.glide.r.c_2;
import com.bumptech.glide.request.RequestOptions;

public class f_2 {
    public RequestOptions options = new RequestOptions();

    /** signature */
    public f_2 a(c_2 key) {
        options = options.signature(key.key);
        return this;
    }
}
