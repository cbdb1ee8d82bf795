/*
 * Builds a runnable demo of the help library: one broker over the dm_dba help set and map under
 * DM_HOME, then a menu item, a text field, a button, a label and the tracking button, each wired
 * to a help id. A HelpFocusManager over the frame handles F1 where no part has its own help.
 */
package com.dm.help.example;

import java.io.File;
import java.net.URL;

import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.dm.help.DmDefaultHelpBroker;
import com.dm.help.HelpFocusManager;
import com.dm.help.MenuItemHelpListener;
import com.dm.util.DmUtil;

/**
 * The library's example: a frame whose parts show their topics of the help set under DM_HOME.
 */
public class HelpExample {
	public static void main(String[] args) throws Exception {
		// If DM_HOME is unset, the null parent leaves dm/dmDoc relative to the working directory.
		File doc = new File(DmUtil.getDM_HOME(), "dm/dmDoc");
		DmDefaultHelpBroker broker = new DmDefaultHelpBroker(
				new URL("jar:" + new File(doc, "dm_dba.jar").toURI() + "!/dm_dba.hs"),
				new File(doc, "dm_dbamap.properties").toURI().toURL());
		// frame.main is the topic shown for F1 in the frame outside the menu bar.
		broker.setDefaultHelpID("frame.main");

		JFrame frame = new JFrame("Help example");
		JMenuItem backup = new JMenuItem("Backup");
		// The listener reacts to F1 only while the item is armed.
		backup.addMenuKeyListener(new MenuItemHelpListener(broker, backup, "menu.backup"));
		JMenu menu = new JMenu("Tools");
		menu.add(backup);
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		frame.setJMenuBar(bar);

		JTextField user = new JTextField("user", 10);
		broker.enableHelpKey(user, "field.user");
		JButton query = new JButton("Help");
		broker.enableHelpOnButton(query, "button.query");
		JLabel tables = new JLabel("Tables");
		broker.enableHelp(tables, "table.list");
		JPanel panel = new JPanel();
		panel.add(user);
		panel.add(query);
		panel.add(tables);
		panel.add(broker.getTrackingButton());
		frame.getContentPane().add(panel);

		// setCurrentManager replaces the focus manager for the whole application, not just this
		// frame.
		FocusManager.setCurrentManager(new HelpFocusManager(frame, broker));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
