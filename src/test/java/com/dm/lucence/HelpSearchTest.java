/*
 * Checks two search helpers: DMHelpConstant splits a help set jar URL into the folder of the jar
 * and an index name, and HighFactory.getPositions finds each comma-separated word in a text,
 * ignoring case, returning a Vector of Positions.
 */
package com.dm.lucence;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.Vector;

import org.junit.Test;

public class HelpSearchTest {
	@Test
	public void helpDirectoryAndIndexNameComeFromTheJarUrl() throws Exception {
		DMHelpConstant.setHelpDirectory(new URL("jar:file:/opt/dm/doc/dm_sql.jar!/dm_sql.hs"));
		// The folder is everything before the slash ahead of the jar name; the index name is the
		// jar name without .jar.
		assertEquals("/opt/dm/doc", DMHelpConstant.getHelpDir());
		assertEquals("dm_sql", DMHelpConstant.getIndexName());

		// a Windows path: the backslash before the jar name counts as a slash
		DMHelpConstant.setHelpDirectory(new URL("jar:file:/d:/help\\dm_dba.jar!/dm_dba.hs"));
		assertEquals("/d:/help", DMHelpConstant.getHelpDir());
		assertEquals("dm_dba", DMHelpConstant.getIndexName());
	}

	@Test
	public void positionsOfEachSearchWordIgnoringCase() {
		Vector positions = HighFactory.getPositions("Help,数据", "Open HELP: 数据库 help");
		// Matches come word by word: both hits of Help, 5-9 and 15-19, come before 数据 at 11-13,
		// each end one past the last character.
		assertEquals("[5-9, 15-19, 11-13]", text(positions));
		// the shared highlighter starts afresh on the next search
		assertEquals("[0-2]", text(HighFactory.getPositions("aa", "aaa")));
	}

	/**
	 * Formats the positions as start-end pairs so one string comparison checks them all.
	 */
	private static String text(Vector positions) {
		StringBuffer s = new StringBuffer("[");
		for (int i = 0; i < positions.size(); i++) {
			Position p = (Position) positions.get(i);
			s.append(i == 0 ? "" : ", ").append(p.getStart()).append("-").append(p.getEnd());
		}
		return s.append("]").toString();
	}
}
