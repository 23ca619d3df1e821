package com.o2.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Money amounts as the rates page shows them: US symbols whatever the device locale, "$" as
 * literal text and no currency code. For example, 1234 gives "$ 1,234.00".
 */
public class Currency {

	public static String format(int amount) {
		DecimalFormat dfus = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		dfus.applyLocalizedPattern("$ #,##0.00");
		return dfus.format(amount);
	}
}
