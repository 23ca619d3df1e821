/*
 * Spinner option holding an int value beside the display text, enabled flag and hint flag it
 * inherits; the shorter constructors make the option enabled and not a hint.
 */
package com.o2.widgets;

public class SpinnerOptionInt extends SpinnerOptionBase {
    private int value;

    public SpinnerOptionInt(String display, int value) {
        this.display = display;
        this.value = value;
        this.enabled = true;
        this.isHint = false;
    }

    public SpinnerOptionInt(String display, int value, boolean enabled) {
        this.display = display;
        this.value = value;
        this.enabled = enabled;
        this.isHint = false;
    }

    /**
     * The only constructor here that can mark the option as a hint.
     */
    public SpinnerOptionInt(String display, int value, boolean enabled, boolean isHint) {
        this.display = display;
        this.value = value;
        this.enabled = enabled;
        this.isHint = isHint;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
