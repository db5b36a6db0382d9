/*
 * Pairs each transition with its enter and exit animation resources. Values can round-trip through
 * an int via ordinal and fromOrdinal, so reordering the constants changes what stored ordinals
 * mean.
 */
package com.dorrifen.menuwhite.views;

import com.dorrifen.menuwhite.R;

/**
 * Enter and exit animations for fragment transactions and activity transitions. Intents carry the
 * ordinal ("intent_auth_transition").
 */
public enum Animation {
    ACTIVITY_SLIDE(R.anim.push_left_in, R.anim.push_left_out),
    SLIDE_FASTER(R.anim.push_left_in_fast, R.anim.push_left_out_fast),
    /**
     * Zero resource ids for both directions.
     */
    NO_ANIMATION(0, 0);

    private final int animationEnter;
    private final int animationExit;

    Animation(int animationEnter, int animationExit) {
        this.animationEnter = animationEnter;
        this.animationExit = animationExit;
    }

    public int getAnimationEnter() {
        return animationEnter;
    }

    public int getAnimationExit() {
        return animationExit;
    }

    public static Animation fromOrdinal(int ordinal) {
        // Out-of-range ordinals fall back to no animation. For example, 1 gives SLIDE_FASTER,
        // while 3 or -1 give NO_ANIMATION.
        return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : NO_ANIMATION;
    }
}
