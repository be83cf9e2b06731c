/*
 * Contract for a share step that is run with no arguments and gives no result.
 */
package com.dalrator.sdk.tools.share.api;

public interface ShareAction {
	
	public void run();
}
