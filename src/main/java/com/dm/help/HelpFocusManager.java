/*
 * Extends Swing's focus manager so that pressing F1 while its frame is active opens the broker's
 * default help page, unless the key event comes from the frame's menu bar or a component inside
 * it.
 */
package com.dm.help;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

public class HelpFocusManager extends DefaultFocusManager {
	JFrame frame = null;
	DmHelpBroker dmHelpBroker = null;

	public HelpFocusManager(JFrame frame, DmHelpBroker broker) {
		this.frame = frame;
		this.dmHelpBroker = broker;
	}

	public void processKeyEvent(Component c, KeyEvent e) {
		// Default focus handling runs first, so other keys behave as usual.
		super.processKeyEvent(c, e);
		if (e.getID() != KeyEvent.KEY_PRESSED)
			return;
		if (e.getKeyCode() != KeyEvent.VK_F1)
			return;
		if (!frame.isActive())
			return;
		JMenuBar mb = frame.getJMenuBar();
		if (mb != null) {
			/**
			 * only use getMenuBar is not enough because there has many
			 * JFrames ,they have the same menubar
			 */
			if (c.equals(mb) || mb.isAncestorOf(c)) {
				return;
			}
			this.dmHelpBroker.showDefaultHelpID();
		}
		this.dmHelpBroker.showDefaultHelpID();
	}
}
