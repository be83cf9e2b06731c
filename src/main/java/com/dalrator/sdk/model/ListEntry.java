package com.dalrator.sdk.model;

/**
 * One row of a text list: the entry's id and its title.
 */
public class ListEntry {
    String id;
    String title;

    public ListEntry(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
