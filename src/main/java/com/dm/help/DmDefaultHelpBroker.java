/*
 * Wraps a JavaHelp HelpSet and its HelpBroker so that application code can show help pages by its
 * own ids. A ResourceBundle or a key=value text file maps those ids to help set ids. setHelpInfo,
 * which both constructors call, builds the help set and the map. When the given help set fails to
 * load, it falls back to a help set inside a jar and a map file, both under the directory from
 * DmUtil.getDM_HOME(). Each request then passes through getPrefixedID, getMapedID and
 * getRealHelpID before it reaches the broker's window presentation or the context-sensitive help
 * hooks on components.
 */
package com.dm.help;

import com.dm.util.DmUtil;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class DmDefaultHelpBroker implements DmHelpBroker {
	/**
	 * Null when DmUtil.getDM_HOME() is null; new File(null) in initHelpWithDefault then throws
	 * inside its try block, so no fallback help set is created.
	 */
	private static String helpJar = DmUtil.getDM_HOME() == null ? null
			: DmUtil.getDM_HOME() + File.separator + "dm" + File.separator + "dmDoc" + File.separator + "dm_dba.jar";
	private static String helpMap = DmUtil.getDM_HOME() == null ? null
			: DmUtil.getDM_HOME() + File.separator + "dm" + File.separator + "dmDoc" + File.separator + "dm_dbamap.properties";

	/**
	 * Both must be non-null for help to appear; showID and the enable methods return false when
	 * either is missing.
	 */
	private HelpSet helpSet = null;
	private HelpBroker helpBroker = null;
	private Properties idMapProperties = null;
	private String defaultHelpID = null;
	/**
	 * When set, this is the only map consulted, and getRealHelpID ignores idMapProperties.
	 */
	private ResourceBundle idMapResourceBundle = null;
	private boolean go = false;
	/**
	 * Trimmed on storage; null or empty means no prefix is added to requested ids.
	 */
	private String helpIDPrefix = null;

	public DmDefaultHelpBroker() {

	}

	void printError(Exception e) {
		if (e == null)
			return;
	}

	void sysOut(String s) {
	}

	private void outputInvalidHelpInfo() {
		sysOut("invalid  helpInfo,no useful helpBroker is created for this helpInfo.");
	}

	/*
	 * helpInfo is an Object[] of { helpSet URL, id map (URL or ResourceBundle),
	 * optional help id prefix }
	 */
	public  boolean setHelpInfo(Object helpInfo) {
		// Accepts only an array of two or more elements: element 0 must be the .hs URL and element
		// 1 either a URL of a key=value file or a ResourceBundle, otherwise nothing is loaded here
		// and the fallback runs.
		if (!(helpInfo instanceof Object[])) {
			outputInvalidHelpInfo();
			return false;
		}

		Object[] info = (Object[]) helpInfo;
		if (info.length < 2) {
			outputInvalidHelpInfo();
			return false;
		}

		// A third element sets the id prefix; a missing or null one clears a prefix left by an
		// earlier call.
		if (info.length >= 3) {
			if (info[2] != null)
				this.helpIDPrefix = info[2].toString().trim();
			else
				this.helpIDPrefix = null;
		} else
			this.helpIDPrefix = null;

		if (info[0] instanceof URL && info[1] instanceof URL) {
			initHelp((URL) info[0]);
			initHelpMap((URL) info[1]);
		} else if (info[0] instanceof URL && info[1] instanceof ResourceBundle) {
			initHelp((URL) info[0]);
			this.idMapResourceBundle = (ResourceBundle) info[1];
		}
		// Only the help set and broker decide the result; a map that failed to load does not make
		// it false.
		if (this.helpBroker != null && this.helpSet != null) {
			return true;
		} else {
			sysOut(".hs file in helpinfo is invalid ,want use dm_dba.hs to replace");
			// The jar help set replaces the given one, and the default map file is loaded only
			// when no properties map exists, which is also the case when a ResourceBundle was
			// given; the bundle still wins at lookup.
			initHelpWithDefault();
			if (this.idMapProperties == null)

			{
				try {
					sysOut("helpmap file in helpinfo is invalid ,want use dm_dbamap.properties to replace");
					sysOut("dm_dbamap.properties path is: "+DmDefaultHelpBroker.helpMap);
					URL u = new File(DmDefaultHelpBroker.helpMap).toURL();
					initHelpMap(u);
				} catch (Exception e) {
					printError(e);
				}
			}
			// False is returned even when the fallback help set loaded and help can be shown.
			return false;
		}
	}

	public DmDefaultHelpBroker(URL helpSetPath, ResourceBundle resourceBundle) {
		Object[] os = new Object[2];
		os[0] = helpSetPath;
		os[1] = resourceBundle;
		setHelpInfo(os);
	}

	/**
	 * @first URL of xxx.hs
	 * @second URL of text file,which has the format like "id = helpId"
	 */
	public DmDefaultHelpBroker(URL helpSetPath, URL idMapFilePath) {
		Object[] os = new Object[2];
		os[0] = helpSetPath;
		os[1] = idMapFilePath;
		setHelpInfo(os);
	}

	/**
	 * a null input clears the default help id
	 */
	public  boolean setDefaultHelpID(Object helpID) {
		// The trimmed id is the last resort in getMapedID when no part of a requested id is
		// mapped.
		this.defaultHelpID = helpID == null ? null : helpID.toString().trim();
		return this.defaultHelpID != null;
	}

	/**
	 * maybe null
	 */
	public  Object getDefaultHelpID() {
		return this.defaultHelpID;
	}

	/**
	 * if return true, the helpWindow will be displayed; else, do nothing
	 */
	public  boolean showDefaultHelpID() {
		return showID(this.defaultHelpID);
	}

	public  JButton getTrackingButton() {
		JButton butt = new JButton("");
		butt.setToolTipText("这是什么");
		URL url1 = this.getClass().getResource("images/helptrack.gif");
		ImageIcon imageIcon = null;
		try {
			imageIcon = new ImageIcon(url1);
		} catch (Exception t) {
			this.printError(t);
		}
		if (imageIcon != null)
			butt.setIcon(imageIcon);
		else {
			this.sysOut("error on get image for trackingButton, trackingButton will has no image!");
			butt.setText("Tracking");
		}

		// Without a usable broker the button keeps its icon or text but gets no action listener,
		// so clicking it does nothing.
		if (this.helpSet == null || this.helpBroker == null) {
			this.sysOut("no usable helpSet or helpBroker, trackingButton will be invalid!");
			return butt;
		}
		try {
			// On click, JavaHelp's DisplayHelpAfterTracking lets the user pick a component and
			// shows the help id registered on it.
			butt.addActionListener(new CSH.DisplayHelpAfterTracking(this.helpBroker));
		} catch (Exception e) {
			this.printError(e);
			this.sysOut("error on enable trackingButton, trackingButton will be invalid!");
		}
		return butt;
	}

	public  boolean showID(Object object) {
		if (this.helpSet == null || this.helpBroker == null) {
			return false;
		}
		/**
		 * if input is invalid ,don't show any help
		 */
		if (object == null) {
			return false;
		}
		String id = object.toString().trim();
		return this.showID(id);
	}

	/**
	 * the dmHelpID is:definedInResourceFile.uid for users
	 */
	private boolean showID(String helpID) {
		sysOut("want to show helpID:" + helpID);
		if (this.helpSet == null || this.helpBroker == null || helpID == null) {
			return false;
		}
		// The id is first reduced to a mapped key or the default id, then looked up again for the
		// help set id; with prefix main, request edit.copy and only copy=topic_copy mapped,
		// setCurrentID receives topic_copy.
		String s = this.getRealHelpID(getMapedID(helpID));
		/**
		 * any error ,don't show help
		 */
		try {
			((DefaultHelpBroker) this.helpBroker).getWindowPresentation().setCurrentID(s);
			((DefaultHelpBroker) this.helpBroker).getWindowPresentation().setDisplayed(true);

			return true;
		} catch (Exception e) {
			printError(e);
			return false;
		}
	}

	/**
	 * when this function is called, make sure the componet has no helpset
	 * shortcomming:the helpID is not defined as for users
	 * 
	 */
	public  boolean enableHelpKey(Component component, Object helpID) {
		if (this.helpSet == null || this.helpBroker == null) {
			return false;
		}
		// The cast requires helpID to be a String or null.
		String s = getMapedID((String) helpID);
		try {
			this.helpBroker.enableHelpKey(component, this.getRealHelpID(s), this.helpSet);
		} catch (Exception e) {
			printError(e);
		}

		// True is returned even when the broker call threw.
		return true;
	}
	/** when this function is called, make sure the JMenuItemhas no helpset */

	public  boolean enableHelp(Component component, Object helpID) {
		if (this.helpSet == null || this.helpBroker == null) {
			return false;
		}
		String s = getMapedID((String) helpID);
		try {
			this.helpBroker.enableHelp(component, this.getRealHelpID(s), this.helpSet);
		} catch (Exception e) {
			printError(e);
		}
		return true;

	}

	public  boolean enableHelpOnButton(AbstractButton component, Object helpID) {
		if (this.helpSet == null || this.helpBroker == null) {
			return false;
		}
		String s = getMapedID((String) helpID);
		// Returns false when no suffix of the id is mapped and no default id is set.
		if (s == null)
			return false;
		try {
			this.helpBroker.enableHelpOnButton(component, this.getRealHelpID(s), this.helpSet);
		} catch (Exception t) {
			printError(t);
		}
		return true;
	}

	/*
	 * strips leading dot-separated parts until a mapped id is found, falling
	 * back to the default help id
	 */
	private String getMapedID(String helpID) {
		// With id a.b.c, the keys a.b.c, b.c and c are tried in turn, and the first mapped key
		// itself is returned, not its value; if none is mapped or the id is null, defaultHelpID is
		// returned as it is.
		String id = this.getPrefixedID(helpID);
		int i = 0;
		String s = null;
		while (true) {
			s = getRealHelpID(id);

			if (s != null) {
				return id;
			} else {
				i = id == null ? -1 : id.indexOf(".");
				if (i == -1) {
					return defaultHelpID;
				} else {
					id = id.substring(i + 1);
				}
			}
		}
	}

	/**
	 * Joins the prefix and the trimmed id with a dot: prefix main with id edit gives main.edit; an
	 * empty or null id gives main alone; with no prefix the trimmed id, possibly null, is
	 * returned.
	 */
	private String getPrefixedID(String helpID) {
		String k = null;
		if (helpID == null) {
			k = null;
		} else {
			k = helpID.trim();
		}
		String id = null;
		if (this.helpIDPrefix == null) {
			id = "";
		} else if (this.helpIDPrefix.equals("")) {
			id = "";
		} else
			id = this.helpIDPrefix.trim();

		if (id.length() == 0)
			id = k;
		else if (k != null)
			id = k.equals("") ? id : (id + "." + k);
		return id;
	}

	private String getRealHelpID(String key) {
		String s = null;
		sysOut("want to get RealHelpID for :" + key);
		if (this.idMapResourceBundle != null) {

			if (key != null) {
				// A missing key makes the bundle throw MissingResourceException, which becomes
				// null just like an absent property.
				try {
					s = this.idMapResourceBundle.getString(key);
				} catch (MissingResourceException e) {
					s = null;
				}
			}
			if (s != null)
				s = s.trim();
		} else if (this.idMapProperties != null) {
			if (key != null)
				s = idMapProperties.getProperty(key);
			if (s != null)
				s = s.trim();
		}
		sysOut("getted RealHelpID is :" + s);
		return s;
	}

	private void initHelpMap(URL idMapFilePath) {

		/**
		 * if input is not valid ,has no help map will be created
		 */
		if (idMapFilePath == null) {
			return;
		}
		// Only the URL's file part is used as a local path, so a URL pointing into a jar yields a
		// path that does not exist and leaves no map.
		String path = idMapFilePath.getFile();
		loadToProperties(path);
	}

	/**
	 * default encoding
	 * 
	 */
	private void loadToProperties(String file) {
		BufferedReader reader = null;
		FileInputStream in = null;

		// A missing file clears any earlier map, so lookups find nothing unless a ResourceBundle
		// is set.
		File f = new File(file);
		if (!f.exists()) {
			sysOut("helpmap file is not existed:" + f.getAbsolutePath());
			this.idMapProperties = null;
			return;
		}
		try {
			in = new FileInputStream(file);
			// Reads with the platform default charset, so ids in the file must be in that encoding
			// to match.
			reader = new BufferedReader(new InputStreamReader(in));
		} catch (Exception e1) {
			sysOut("error on opening helpmap file ! no help map is created!:");
			printError(e1);

			this.idMapProperties = null;
			return;
		}
		String line = null;
		String[] param = null;
		try {
			// A fresh Properties replaces any earlier map, and lines are parsed by hand instead of
			// with Properties.load.
			this.idMapProperties = new Properties();
			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith("#"))
					continue;
				// Only lines with exactly one separating '=' become entries: " edit.copy = topic "
				// adds edit.copy=topic, while "a=b=c", "key=" and lines without '=' are skipped.
				param = line.split("=");
				String key = null;
				String value = null;
				if (param.length == 2) {
					key = param[0].trim();
					value = param[1].trim();
					sysOut("add to properties:key:" + key + ":" + "value:" + value + ":");
					this.idMapProperties.setProperty(key, value);

				}
			}
		} catch (Exception e2) {
			sysOut("Exception on load helpmap file !");
			printError(e2);

			// A read failure keeps the entries read so far; the streams are closed below.
		}
		try {
			reader.close();
			in.close();
		} catch (Exception y) {
			printError(y);
		}

	}

	private void initHelpWithDefault() {
		sysOut("dm_dba.jar file path is:" + DmDefaultHelpBroker.helpJar);
		try {
			File f = new File(DmDefaultHelpBroker.helpJar);
			// Names the .hs entry inside the archive, e.g.
			// jar:file:<DM_HOME>/dm/dmDoc/dm_dba.jar!/dm_dba.hs.
			URL u = new URL("jar:" + f.toURL() + "!/" + "dm_dba.hs");
			if (u != null) {
				sysOut("url of dm_dba.hs is:" + u.toString());
				this.initHelp(u);
			} else
				sysOut("can't find file dm_dba.hs");
		} catch (Exception e) {
			printError(e);
			outputInvalidHelpInfo();
		}
	}

	/*
	 * creates the HelpSet from the given .hs URL and its help broker
	 */
	private void initHelp(URL helpSetUrl) {

		if (helpSetUrl == null) {
			sysOut("cant find  dmhelp.hs ,no helpSet or helpBroker is created.");
			return;
		}
		try {
			// The HelpSet uses this class's class loader to resolve the resources it refers to.
			this.helpSet = new HelpSet(this.getClass().getClassLoader(), helpSetUrl);
		} catch (Exception e1) {
			printError(e1);
			this.helpSet = null;
			sysOut("error on creating HelpSet ,no helpSet or helpBroker is created.");

		}
		try {
			// If the HelpSet failed, helpSet is null and this call throws, which the catch turns
			// into a null broker.
			this.helpBroker = helpSet.createHelpBroker("DBAHelpWindow");
		} catch (Exception e3) {
			printError(e3);
			this.helpBroker = null;
			sysOut("error on creating helpBroker ,no helpSet or helpBroker is created.");
		}
	}
}
