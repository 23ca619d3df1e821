/*
 * Spinner option holding a string value kept apart from the display text, so the shown label and
 * the chosen value can differ; the two-argument constructor makes an enabled, non-hint option.
 */
package com.o2.widgets;

public class SpinnerOptionString extends SpinnerOptionBase {
    private String value;

    public SpinnerOptionString(String display, String value) {
        this.display = display;
        this.value = value;
        this.enabled = true;
        this.isHint = false;
    }

    public SpinnerOptionString(String display, String value, boolean enabled, boolean isHint) {
        this.display = display;
        this.value = value;
        this.enabled = enabled;
        this.isHint = isHint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
