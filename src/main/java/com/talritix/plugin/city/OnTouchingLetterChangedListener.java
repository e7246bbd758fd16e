package com.talritix.plugin.city;

/**
 * Told by {@link QuickAlphabeticBar} which entry is under the finger and when the finger lifts.
 */
public interface OnTouchingLetterChangedListener {

    /**
     * index points into the array given to QuickAlphabeticBar.setAlphas.
     */
    void scrollToSection(int index);

    /**
     * Sent on lift or cancel; after it no entry is chosen.
     */
    void onTouchingLetterReleased();
}
