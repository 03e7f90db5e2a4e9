package com.galvovik.advantage;

/**
 * An internal helper class holding the dialog id key and the dialog delay.
 *
 * @hide
 */
class DialogConfig {
	final static int dialogIdKey = "advantage_dialog_id".hashCode();
	static int dialogDelay = 1200;
}
