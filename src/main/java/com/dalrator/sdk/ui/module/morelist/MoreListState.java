package com.dalrator.sdk.ui.module.morelist;

/**
 * What a list panel's "more" button hands to the full-list page it opens: the item whose children
 * are listed, how many the panel showed, and its title.
 */
public class MoreListState {
    public static Long itemId;
    public static int maxCount;
    public static String title;
}
