/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.o2.widgets;

public interface OnDownloadListener {
	void OnDownload();
}
