/*
 * Scans a text for the codes Phiz knows and covers each one with a PhizSpan that holds a 20 dp
 * image. toPlainText walks those spans in order of their start and writes each span's code in
 * place of the characters it covers.
 */
package com.dalrator.sdk.ui.view.phiz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/** Turns emoticon codes of a text into images and back. */
public class PhizSpans {

	/** The text with each emoticon code shown as its image. */
	@SuppressWarnings("deprecation")
	public static SpannableString toSpannable(Context context, String text) {
		if (text == null)
			text = "";
		Phiz phiz = Phiz.getInstance(context);
		SpannableString spannable = new SpannableString(text);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		int offset = 0;
		// When no code starts at offset, the scan moves one character on; when one does, it jumps
		// past the whole code, so matches never overlap. "[smile][sad]" gets spans at 0–7 and
		// 7–12.
		while (offset < text.length()) {
			int index = phiz.codeAt(text, offset);
			if (index < 0) {
				offset++;
				continue;
			}
			Drawable image = context.getResources().getDrawable(phiz.imageAt(index));
			image.setBounds(0, 0, size, size);
			int end = offset + phiz.codeAt(index).length();
			spannable.setSpan(new PhizSpan(image, phiz.codeAt(index)), offset, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			offset = end;
		}
		return spannable;
	}

	/** The text with each emoticon image written as its code again. */
	public static String toPlainText(Spanned text, Context context) {
		StringBuilder plain = new StringBuilder();
		int offset = 0;
		PhizSpan[] spans = text.getSpans(0, text.length(), PhizSpan.class);
		// Sorting by start lets the text between spans be copied in one left-to-right pass.
		java.util.Arrays.sort(spans, new SpanOrder(text));
		for (PhizSpan span : spans) {
			int start = text.getSpanStart(span);
			// A span that starts before offset overlaps one already written, so it is skipped.
			if (start < offset)
				continue;
			plain.append(text.subSequence(offset, start));
			plain.append(span.code);
			// Moving offset to the span's end keeps the covered characters from being copied as
			// well.
			offset = text.getSpanEnd(span);
		}
		plain.append(text.subSequence(offset, text.length()));
		return plain.toString();
	}

	/** An emoticon image that remembers its code. */
	static class PhizSpan extends ImageSpan {
		final String code;

		PhizSpan(Drawable image, String code) {
			super(image, ImageSpan.ALIGN_BOTTOM);
			this.code = code;
		}
	}

	static class SpanOrder implements java.util.Comparator<PhizSpan> {
		final Spanned text;

		SpanOrder(Spanned text) {
			this.text = text;
		}

		public int compare(PhizSpan a, PhizSpan b) {
			return text.getSpanStart(a) - text.getSpanStart(b);
		}
	}

}
