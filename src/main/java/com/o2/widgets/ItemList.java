/*
 * Lets list adapters tell header rows from content rows.
 */
package com.o2.widgets;

public interface ItemList {
	boolean isHeader();
}
