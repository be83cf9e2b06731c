package com.dalrator.sdk.tools.share.channel;

import com.dalrator.sdk.tools.share.api.ShareItem;

/**
 * A way of sharing an item that the share page (AyShareActivity) lists: an icon, a name and the
 * share action.
 */
public abstract class ShareChannel implements ShareItem {
}
