/*
 * Holds one slide menu entry: its title, icon drawable resource id, and selected flag.
 */
package com.Zenrilio.Management.KrishTracking;

public class SlideMenuModel {

	public String menuTitle;
	public int  menuIcon;
	public boolean isSelected;

	public SlideMenuModel(String strTitle, int menuicon, boolean isSel) {
		this.menuTitle = strTitle;
		this.menuIcon = menuicon;
		this.isSelected = isSel;
	}
}
