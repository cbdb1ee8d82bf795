/*
 * Exercises DmDefaultHelpBroker against the dm_dba help set jar and its map file under DM_HOME.
 * Each test builds a broker, drives it directly or through Swing components, and reads the topic
 * its window displays by reflection. The map tests check how a help id is looked up; the GUI tests
 * give components focus, press F1 or click, and wait for the window. closeWindows runs after every
 * test, so a focus manager or open window from one test does not reach the next.
 */
package com.dm.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.PropertyResourceBundle;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs on a display, with DM_HOME at the stand-in of stubs/ (see pom.xml). */
public class HelpBrokerTest {
	/**
	 * If DM_HOME is unset, getenv returns null and File treats dm/dmDoc as relative to the working
	 * directory.
	 */
	static final File DOC = new File(System.getenv("DM_HOME"), "dm/dmDoc");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static URL helpSet() throws Exception {
		return new URL("jar:" + new File(DOC, "dm_dba.jar").toURI() + "!/dm_dba.hs");
	}

	static DmDefaultHelpBroker broker() throws Exception {
		// The properties file maps component help ids to help set topics; the id-to-topic pairs
		// asserted below come from it.
		return new DmDefaultHelpBroker(helpSet(), new File(DOC, "dm_dbamap.properties").toURI().toURL());
	}

	/** The topic that the broker's help window shows, null while it is not displayed. */
	static String shown(DmDefaultHelpBroker broker) throws Exception {
		// The wrapped DefaultHelpBroker sits in a private field named helpBroker, so a rename
		// makes getDeclaredField throw in every topic check.
		Field f = DmDefaultHelpBroker.class.getDeclaredField("helpBroker");
		f.setAccessible(true);
		DefaultHelpBroker b = (DefaultHelpBroker) f.get(broker);
		// isDisplayed is checked first, so a window that never opened yields null, which the F1
		// and menu tests use to assert that nothing showed.
		return b.isDisplayed() ? b.getCurrentID().id : null;
	}

	@After
	public void closeWindows() {
		// Clearing the current manager drops any HelpFocusManager a test installed, and disposing
		// every frame the JVM holds also closes help windows.
		FocusManager.setCurrentManager(null);
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	@Test
	public void showIdMapsThroughThePropertiesFile() throws Exception {
		DmDefaultHelpBroker b = broker();
		// field.user maps straight to the login topic.
		assertTrue(b.showID("field.user"));
		assertEquals("login", shown(b));
		// leading segments are dropped until an id maps
		assertTrue(b.showID("dialog.tools.menu.backup"));
		assertEquals("backup", shown(b));
		// when nothing maps, the default id answers, else the help set's home
		assertTrue(b.showID("no.such"));
		assertEquals("intro", shown(b));
		// button.query maps to query, so from now on an unmapped id lands on query instead of
		// intro.
		b.setDefaultHelpID("button.query");
		assertTrue(b.showID("no.such"));
		assertEquals("query", shown(b));
		// A null id is refused with false rather than answered by the default.
		assertFalse(b.showID(null));
	}

	@Test
	public void showIdMapsThroughABundleAndAPrefix() throws Exception {
		// A ResourceBundle can replace the map file; this one holds a single key.
		DmDefaultHelpBroker b = new DmDefaultHelpBroker(helpSet(),
				new PropertyResourceBundle(new StringReader("my.tables = table")));
		assertTrue(b.showID("my.tables"));
		assertEquals("table", shown(b));

		b = new DmDefaultHelpBroker();
		// The no-argument broker is configured afterwards through an Object[] of help set URL, map
		// URL and a further string.
		assertTrue(b.setHelpInfo(new Object[] { helpSet(), new File(DOC, "dm_dbamap.properties").toURI().toURL(), "frame" }));
		assertTrue(b.showID("main"));
		// intro is also the home topic, so this holds whether main resolves through the string or
		// falls back.
		assertEquals("intro", shown(b));
	}

	@Test
	public void mapFileKeepsOnlyKeyValueLines() throws Exception {
		File map = tmp.newFile("map.properties");
		// Three lines: a # comment, a key and value padded with spaces, and a line with two '='
		// signs; only the padded line is expected to map, trimmed.
		Files.write(map.toPath(), "# c = query\n a = table \nb = backup = x\n".getBytes());
		DmDefaultHelpBroker b = new DmDefaultHelpBroker(helpSet(), map.toURI().toURL());
		assertTrue(b.showID("a"));
		assertEquals("table", shown(b));
		// neither the comment nor the line with two '=' maps: the home topic shows
		b.showID("# c");
		assertEquals("intro", shown(b));
		b.showID("b");
		assertEquals("intro", shown(b));
	}

	@Test
	public void defaultHelpId() throws Exception {
		DmDefaultHelpBroker b = broker();
		// A fresh broker has no default id, so there is nothing to show.
		assertFalse(b.showDefaultHelpID());
		// The id is kept trimmed, as the next assertion expects.
		assertTrue(b.setDefaultHelpID(" frame.main "));
		assertEquals("frame.main", b.getDefaultHelpID());
		assertTrue(b.showDefaultHelpID());
		assertEquals("intro", shown(b));
		assertFalse(b.setDefaultHelpID(null));
	}

	@Test
	public void unusableHelpSetFallsBackToTheOneUnderDmHome() throws Exception {
		DmDefaultHelpBroker b = new DmDefaultHelpBroker();
		// The URL points nowhere, so false comes back, yet the broker still ends up on the dm_dba
		// help set under DM_HOME.
		assertFalse(b.setHelpInfo(new Object[] { new URL("file:/no/such.hs"), null }));
		// the map beside the fallback jar is read too
		assertTrue(b.showID("frame.main"));
		assertEquals("intro", shown(b));
		// An argument that is not an Object[] is refused.
		assertFalse(b.setHelpInfo("not an Object[]"));
	}

	/**
	 * Shows the parts in one packed, visible frame so they can take focus and be found on screen;
	 * closeWindows disposes it.
	 */
	static JFrame frame(Component... parts) throws Exception {
		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		for (Component c : parts)
			panel.add(c);
		frame.getContentPane().add(panel);
		frame.setLocation(400, 400);
		frame.pack();
		frame.setVisible(true);
		return frame;
	}

	/** Gives c the focus, then presses F1 on it. */
	static void pressF1(Component c) throws Exception {
		// Focus arrives asynchronously, so it is requested again every 100 ms for up to 5 s before
		// the assertion.
		for (int i = 0; i < 50 && !c.isFocusOwner(); i++) {
			c.requestFocus();
			Thread.sleep(100);
		}
		assertTrue(c.isFocusOwner());
		// The press is dispatched on the event thread and waited for, so the topic is checked
		// right after this returns.
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	public void componentsCarryTheirHelp() throws Exception {
		DmDefaultHelpBroker b = broker();
		JTextField field = new JTextField(8);
		JLabel label = new JLabel("Tables");
		JButton button = new JButton("Help");
		assertTrue(b.enableHelpKey(field, "field.user"));
		assertTrue(b.enableHelp(label, "table.list"));
		assertTrue(b.enableHelpOnButton(button, "button.query"));
		// A button whose id is the unmapped no.such is refused.
		assertFalse(b.enableHelpOnButton(new JButton(), "no.such"));
		// The label carries the mapped topic table, not the key table.list.
		assertEquals("table", CSH.getHelpIDString(label));
		frame(field, label, button);

		pressF1(field);
		assertEquals("login", shown(b));
		SwingUtilities.invokeAndWait(button::doClick);
		assertEquals("query", shown(b));
	}

	@Test
	public void trackingButtonShowsTheHelpOfTheClickedComponent() throws Exception {
		DmDefaultHelpBroker b = broker();
		// The tracking button comes with an icon; a click on it, then on another component, shows
		// that component's help.
		JButton tracking = b.getTrackingButton();
		assertNotNull(tracking.getIcon());
		JLabel label = new JLabel("Tables");
		b.enableHelp(label, "table.list");
		frame(tracking, label);
		// The sleeps give the frame time to appear on screen before the robot aims at it.
		Thread.sleep(500);

		// The click is queued without waiting for it, so this thread stays free to drive the
		// robot.
		SwingUtilities.invokeLater(tracking::doClick);
		Thread.sleep(500);
		Point p = label.getLocationOnScreen();
		Robot robot = new Robot();
		// Aims 5 pixels inside the label's top-left corner.
		robot.mouseMove(p.x + 5, p.y + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Polls up to 5 s for the help window to display.
		for (int i = 0; i < 50 && shown(b) == null; i++)
			Thread.sleep(100);
		assertEquals("table", shown(b));
	}

	@Test
	public void f1InTheFrameShowsTheDefaultHelpButNotInItsMenuBar() throws Exception {
		// One field sits in the menu bar and one in the content pane, to contrast where F1 is
		// pressed.
		JTextField inMenuBar = new JTextField(8);
		JTextField inFrame = new JTextField(8);
		JFrame frame = frame(inFrame);
		JMenuBar bar = new JMenuBar();
		bar.add(inMenuBar);
		frame.setJMenuBar(bar);
		// Packed again because the menu bar was added after frame() packed it.
		frame.pack();

		DmDefaultHelpBroker b = broker();
		b.setDefaultHelpID("frame.main");
		// The manager gets the frame and broker; F1 is expected to show the default id only
		// outside the menu bar.
		FocusManager.setCurrentManager(new HelpFocusManager(frame, b));
		pressF1(inMenuBar);
		assertNull(shown(b));
		pressF1(inFrame);
		// The default frame.main maps to intro.
		assertEquals("intro", shown(b));
	}

	@Test
	public void f1OnAnArmedMenuItemShowsItsHelp() throws Exception {
		DmDefaultHelpBroker b = broker();
		JMenuItem item = new JMenuItem("Backup");
		item.addMenuKeyListener(new MenuItemHelpListener(b, item, "menu.backup"));
		KeyEvent f1 = new KeyEvent(item, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
		// Passing the item as the selected path delivers the menu key event to its
		// MenuKeyListeners.
		item.processKeyEvent(f1, new MenuElement[] { item }, MenuSelectionManager.defaultManager());
		// While the item is not armed, F1 shows nothing.
		assertNull(shown(b));
		item.setArmed(true);
		item.processKeyEvent(f1, new MenuElement[] { item }, MenuSelectionManager.defaultManager());
		assertEquals("backup", shown(b));
	}
}
