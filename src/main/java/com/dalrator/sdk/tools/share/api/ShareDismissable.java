/*
 * Contract for anything in the share flow that can be closed.
 */
package com.dalrator.sdk.tools.share.api;

public interface ShareDismissable {
	
	public void dismiss();
}
