/*
 * Lets any item supply, through marqueeMessage, the CharSequence text a marquee displays.
 */
package com.branevel.widget.marquee;

public interface IMarqueeItem {

	 public CharSequence marqueeMessage();
}
