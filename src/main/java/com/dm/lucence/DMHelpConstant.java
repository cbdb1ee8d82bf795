/*
 * Derives and holds, in two static fields, the directory that contains the help jar and that jar's
 * base name, both parsed from a jar: URL. setHelpDirectory must run before either getter returns
 * anything but null. A URL it cannot parse leaves the previous values in place.
 */
package com.dm.lucence;

import java.net.URL;

public class DMHelpConstant {
	private static String HELP_DIR = null;
	private static String INDEX_DIR = null;


	public static String getHelpDir() {
		return HELP_DIR;
	}

	public static String getIndexName() {
		return INDEX_DIR;
	}

	/**
	 * Recognises only four fixed jar names, checked in this order, and ends HELP_DIR one character
	 * before the matched name so the separator is dropped.
	 */
	private static void setHelpDirectory3(URL url) {
		String dir = url.toExternalForm();
		int index = 0;

		int dm_dba = dir.indexOf("dm_dba.jar!");
		int dm_pg = dir.indexOf("dm_pg.jar!");
		int dm_inst = dir.indexOf("dm_inst.jar!");
		int dm_sql = dir.indexOf("dm_sql.jar!");
		if (dm_dba >= 0) {
			index = dm_dba;
			INDEX_DIR = "dm_dba";
		} else if (dm_pg >= 0) {
			index = dm_pg;
			INDEX_DIR = "dm_pg";
		} else if (dm_inst >= 0) {
			index = dm_inst;
			INDEX_DIR = "dm_inst";
		} else if (dm_sql >= 0) {
			index = dm_sql;
			INDEX_DIR = "dm_sql";
		}

		int start = dir.indexOf("jar:file:");

		HELP_DIR = dir.substring(start + 9, index - 1);
	}

	public static void setHelpDirectory(URL url) {

		try {
			String dir = url.toExternalForm();
			dir = parseString(dir);
			int dot = dir.indexOf(".jar!");

			// For example, jar:file:/d:/help/dm_dba.jar!/dm_dba.hs is cut to
			// jar:file:/d:/help/dm_dba.jar!, giving index name dm_dba and help directory /d:/help.
			dir = dir.substring(0, dot + 5);
			int index = dir.lastIndexOf("/");
			INDEX_DIR = dir.substring(index + 1, dot);

			int start = dir.indexOf("jar:file:");

			HELP_DIR = dir.substring(start + 9, index);
		} catch (Exception es) {
		}
	}

	/**
	 * \改成/
	 * 
	 * @param string
	 * @return
	 */
	public static String parseString(String string) {
		StringBuffer buffer = new StringBuffer(string);
		int start = buffer.indexOf("\\");
		while (start >= 0 && start < buffer.length()) {
			buffer.setCharAt(start, '/');
			// The replaced character is no longer a backslash, so searching again from the same
			// place moves on to the next one.
			start = buffer.indexOf("\\", start);
		}

		return buffer.toString();
	}

	public static void main(String arg[]) throws Exception {

	
		URL url = new URL("jar:file://d:/help\\dm_dba.jar!/dm_dba.hs"); // 获得帮助系统所在路径
		setHelpDirectory(url);
		System.out.println(parseString(url.toExternalForm()));
		System.out.println(getHelpDir());
		System.out.println(getIndexName());

	}

}
