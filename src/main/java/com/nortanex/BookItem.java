/*
 * Holds one genre card's fields, which are set once in the constructor and never change. Only the
 * title and url have getters; the other fields are stored but not read in this class.
 */
package com.nortanex;

/**
 * One genre card of the all series grid.
 */
public class BookItem {
    private String title;
    private String url;
    private String category;
    private String description;
    private int thumbnail;

    public BookItem(String title, String url, String category, String description, int thumbnail) {
        this.title = title;
        this.url = url;
        this.category = category;
        this.description = description;
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
