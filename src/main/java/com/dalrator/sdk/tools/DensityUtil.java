/*
 * Scales dp by the display density and rounds to whole pixels.
 */
package com.dalrator.sdk.tools;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtil {
    public static int dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // 3 dp at density 1.5: 4.5 + 0.5 truncates to 5.
        return (int) (dp * density + 0.5f);
    }
}
