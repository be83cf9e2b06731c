/*
 * Watches the rating message text. Only afterTextChanged does any work: it writes the new length
 * into the module's counter view after each edit.
 */
package com.dalrator.sdk.ui.module.rating;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters the message has.
 */
class MessageTextWatcher implements TextWatcher {
	final RatingModule module;

	MessageTextWatcher(RatingModule module) {
		this.module = module;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// length() counts UTF-16 units, so a character outside the basic plane counts as two.
		module.currentCountText.setText(String.valueOf(s.length()));
	}
}
