package com.dalrator.sdk.engine.broker.items;

/**
 * What a content sync asks for (read by SyncRequest): the parent item, the children's change date
 * or paging offset, the operation and how deep to go.
 */
public class BrokerItem {
    /** Parent item whose children are synced. */
    public String itemId;
    /** Change date the local children have; "1" or "0" asks for everything. */
    public String changedDate;
    /** Paging offset (an item id), used by operations other than 1. */
    public String offset;
    /** Sync operation, sent as "operation". */
    public int mode;
    /** Levels below the parent to send; null for the server's default. */
    public Integer depth;
    /** Send every child, not only the changed ones. */
    public boolean removeDuplicate;
    /** Forces the server to answer even when nothing changed (header Ayforce). */
    public boolean includeExtra;
    /** Sent as "useAsMacro". */
    public String marker;
    public int pageIndex;
    public Long categoryId;
    public String tag;
    public int type;
    public int count;
    public boolean flag;
    public Object extra;
}
