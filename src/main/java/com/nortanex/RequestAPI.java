/*
 * Builds one Retrofit PostService with Gson conversion on the first getService call, caches it in
 * a static field and returns that same instance afterwards. getPostList takes the request URL
 * through @Url and returns a Call that the caller must execute or enqueue.
 */
package com.nortanex;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class RequestAPI {
    private static PostService service;

    public static PostService getService() {
        if (service == null)
            service = new Retrofit.Builder()
                    .baseUrl("https://www.googleapis.com/blogger/v3/blogs/BLOG_ID/posts/")
                    .baseUrl("https://www.googleapis.com/blogger/v3/blogs/BLOG_ID/posts/search/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PostService.class);
        return service;
    }


    public interface PostService {
        @GET
        Call<PostListResponse> getPostList(@Url String url);
    }
}
