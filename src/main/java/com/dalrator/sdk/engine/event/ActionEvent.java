package com.dalrator.sdk.engine.event;

/**
 * The event that opens a page or travels through the model handler: the item it is about, that
 * item's parent and the kind of action. Queued user messages use their own id as the item id, so
 * getKey() is the key they are stored under.
 */
public class ActionEvent {
    private Long itemId;
    private Long parentId;
    private int typeId;

    public ActionEvent(Long itemId, Long parentId) {
        this(itemId, parentId, 0);
    }

    public ActionEvent(Long itemId, Long parentId, int typeId) {
        this.itemId = itemId;
        this.parentId = parentId;
        this.typeId = typeId;
    }

    public Long getItemId() {
        return itemId;
    }

    public Long getParentId() {
        return parentId;
    }

    public int getTypeId() {
        return typeId;
    }

    public Long getKey() {
        return itemId;
    }
}
