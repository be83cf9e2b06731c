/*
 * Plain holder for a public key string and value string, with no logic.
 */
package com.dalrator.sdk.ui.module.suyun;

public class StringPair {
    public String key;
    public String value;
}
