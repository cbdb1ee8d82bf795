/*
 * Shows the help page for a fixed id when F1 is pressed while its menu item is armed, that is,
 * highlighted in an open menu.
 */
package com.dm.help;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

public class MenuItemHelpListener implements MenuKeyListener {
	String helpID = null;
	JMenuItem menuItem = null;
	DmHelpBroker dmHelpBroker = null;

	public MenuItemHelpListener(DmHelpBroker broker, JMenuItem item, String id) {
		this.dmHelpBroker = broker;
		this.helpID = id;
		this.menuItem = item;
	}

	public void menuKeyTyped(MenuKeyEvent e) {
	}

	public void menuKeyReleased(MenuKeyEvent e) {
	}

	public void menuKeyPressed(MenuKeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_F1)
			return;
		// Every item in the open menu gets the key event, so only the armed one responds.
		if (!this.menuItem.isArmed())
			return;
		if (this.dmHelpBroker == null)
			return;
		this.dmHelpBroker.showID(this.helpID);
	}
}
