package com.dalrator.sdk.ui.module.rating;

import com.dalrator.sdk.ui.view.phiz.PhizPanel;

/**
 * A picked emoticon goes into the message at the cursor.
 */
class RatingPhizListener implements PhizPanel.OnPhizClickListener {
	final RatingModule module;

	RatingPhizListener(RatingModule module) {
		this.module = module;
	}

	@Override
	public void onPhizClick(String code) {
		int start = Math.max(module.messageEdit.getSelectionStart(), 0);
		module.messageEdit.getText().insert(start, code);
	}
}
