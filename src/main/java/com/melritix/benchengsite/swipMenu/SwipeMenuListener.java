/*
 * Declares one callback that receives the SwipeMenu that was selected.
 */
package com.melritix.benchengsite.swipMenu;

public interface SwipeMenuListener {

	public void onMenuSelected(SwipeMenu menu);
}
