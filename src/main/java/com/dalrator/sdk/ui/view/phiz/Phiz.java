package com.dalrator.sdk.ui.view.phiz;

import android.content.Context;

import com.dalrator.sdk.engine.ResourceIds;

/**
 * The emoticons: each has a code written in messages ("[smile]"), a typed shortcut (":)") and
 * an image. Messages are stored with codes; PhizSpans shows the codes as images.
 */
public class Phiz {

	static final String[] CODES = { "[smile]", "[laugh]", "[sad]", "[angry]", "[wink]", "[heart]" };
	static final String[] SHORTCUTS = { ":)", ":D", ":(", ":@", ";)", "<3" };

	private static Phiz instance;

	private final int[] images = new int[CODES.length];

	private Phiz(Context context) {
		for (int i = 0; i < CODES.length; i++)
			images[i] = ResourceIds.getId("R.drawable.phiz_" + CODES[i].substring(1, CODES[i].length() - 1));
	}

	public static synchronized Phiz getInstance(Context context) {
		if (instance == null)
			instance = new Phiz(context.getApplicationContext());
		return instance;
	}

	/** Writes each typed shortcut of the text as its emoticon code. */
	public String replacePhizCodes(String text) {
		if (text == null)
			return "";
		for (int i = 0; i < SHORTCUTS.length; i++)
			text = text.replace(SHORTCUTS[i], CODES[i]);
		return text;
	}

	String codeAt(int index) {
		return CODES[index];
	}

	int imageAt(int index) {
		return images[index];
	}

	/** The index of the code that starts at offset, or -1. */
	int codeAt(String text, int offset) {
		for (int i = 0; i < CODES.length; i++)
			if (text.startsWith(CODES[i], offset))
				return i;
		return -1;
	}
}
