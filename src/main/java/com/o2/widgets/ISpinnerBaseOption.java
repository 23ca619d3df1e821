package com.o2.widgets;

/**
 * Interface implemented to control blank options in spinners (hints)
 * 
 */

public interface ISpinnerBaseOption {
	
	/**
	 * True for the blank placeholder entry rather than a real option.
	 */
	public boolean getIsHint();
	public boolean getEnabled();
	public void setDisplay( String display );
	public String getDisplay();
	
}
