/*
 * Gson target for a Blogger posts list response that exposes only its items.
 */
package com.nortanex;

import java.util.ArrayList;
import java.util.List;

/**
 * The Blogger API v3 posts list: its items.
 */
public class PostListResponse {
    private List<Post> items = new ArrayList<>();

    public List<Post> getItems() {
        // A null list gives a fresh empty list on each call, and that list is not stored back.
        return items == null ? new ArrayList<Post>() : items;
    }
}
