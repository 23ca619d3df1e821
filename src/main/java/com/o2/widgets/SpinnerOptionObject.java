/*
 * Spinner option holding any object as its value; the two-argument constructor makes an enabled,
 * non-hint option, and the four-argument one sets both flags.
 */
package com.o2.widgets;

public class SpinnerOptionObject extends SpinnerOptionBase {
    /**
     * Only the reference is kept, so changes made to the object show through getValue.
     */
    private Object value;

    public SpinnerOptionObject(String display, Object value) {
        this.display = display;
        this.value = value;
        this.enabled = true;
        this.isHint = false;
    }

    public SpinnerOptionObject(String display, Object value, boolean enabled, boolean isHint) {
        this.display = display;
        this.value = value;
        this.enabled = enabled;
        this.isHint = isHint;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
