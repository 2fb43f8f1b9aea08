/*
 * Gson-filled model of one Blogger post whose getters return the raw fields, except that the label
 * list is flattened into one comma-separated string.
 */
package com.nortanex;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One blog post as the Blogger API v3 returns it, read by Gson.
 */
public class Post {
    private String title;
    private String content;
    private String url;
    private String published;
    private List<String> labels = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    // HTML
    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return published;
    }

    // the labels as one text
    public String getLabels() {
        // A null list yields ""; ["Action", "Trending"] yields "Action, Trending".
        return labels == null ? "" : TextUtils.join(", ", labels);
    }

    /**
     * Returns only the joined labels, so the title and body text are not part of it.
     */
    public String getSearchText() {
        return getLabels();
    }
}
