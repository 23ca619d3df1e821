package com.o2.widgets;

/**
 * Display text, enabled flag and hint flag shared by the spinner options.
 */
public abstract class SpinnerOptionBase implements ISpinnerBaseOption {
	protected String display;
	protected boolean enabled;
	protected boolean isHint;

	public boolean getIsHint() {
		return isHint;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getDisplay() {
		return display;
	}

	/**
	 * ArrayAdapter shows an item's toString().
	 */
	@Override
	public String toString() {
		return display;
	}
}
