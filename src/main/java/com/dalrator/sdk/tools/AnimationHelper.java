/*
 * Each call builds a new Animation, so two views never share one instance, and both directions
 * last DURATION milliseconds.
 */
package com.dalrator.sdk.tools;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations of a bottom panel: in from below, and back down.
 */
public class AnimationHelper {
    /**
     * 300 ms, shared so that showing and hiding take equally long.
     */
    static final long DURATION = 300L;

    public static Animation getShowAnimation() {
        // Y moves from one full own height below (1f) up to the laid-out spot (0f); X stays put.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        return animation;
    }

    public static Animation getHideAnimation() {
        // The reverse of the show animation: Y goes from 0f to one own height down.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(DURATION);
        return animation;
    }
}
