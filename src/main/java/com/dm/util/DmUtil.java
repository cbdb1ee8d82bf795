package com.dm.util;

public class DmUtil {
	/**
	 * The DM_HOME environment variable, or null when it is unset.
	 */
	public static String getDM_HOME() {
		return System.getenv("DM_HOME");
	}
}
