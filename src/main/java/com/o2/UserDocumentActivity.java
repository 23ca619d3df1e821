/*
 * Activity subclass with no members of its own beyond O2Activity's.
 */
package com.o2;

import com.o2.widgets.O2Activity;

public class UserDocumentActivity extends O2Activity {
}
