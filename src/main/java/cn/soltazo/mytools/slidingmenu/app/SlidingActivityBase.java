package cn.soltazo.mytools.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import cn.soltazo.mytools.slidingmenu.SlidingMenu;

/**
 * Contract for activities hosting a SlidingMenu: the behind view is the menu under the content. It
 * can be set from a view, an id, or a view with layout params. Toggling, opening and closing go
 * through the same menu returned by getSlidingMenu.
 */
public interface SlidingActivityBase {
	
	/**
	 * Sets the behind view content.
	 *
	 * @param v the new behind view content
	 *
	 */
	public void setBehindContentView(View v);
	
	/**
	 * Sets the behind view content.
	 *
	 * @param id the id of the new behind view content
	 *
	 */
	public void setBehindContentView(int id);
	
	/**
	 * Sets the behind view content.
	 *
	 * @param view The desired content to display.
	 * @param layoutParams Layout parameters for the view.
	 *
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);
	
	/**
	 * Gets the sliding menu
	 *
	 * @return the sliding menu
	 *
	 */
	public SlidingMenu getSlidingMenu();		
	
	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 *
	 */
	public void toggle();	

	/**
	 * Close the SlidingMenu and show the content view.
	 *
	 */
	public void showContent();
	
	/**
	 * Open the SlidingMenu and show the menu view.
	 *
	 */
	public void showMenu();

	/**
	 * Open the SlidingMenu and show the secondary menu view. Will default to the regular menu
	 * if there is only one.
	 *
	 */
	public void showSecondaryMenu();

	/**
	 * Controls whether the ActionBar slides along with the SlidingMenu. Default is to slide.
	 *
	 * @param slidingActionBarEnabled true if you wish the ActionBar to slide along with the SlidingMenu.
	 *
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);	
}
