package com.dalrator.sdk.handler;

/**
 * Which board the forum page shows: "forum" or "dazibao", set when the page is created.
 */
public class ForumConfig {
    public static String mode = "forum";
}
