/*
 * Finds highlight positions through one shared HighLight instance, so each call clears and refills
 * the same Vector that the previous call returned.
 */
package com.dm.lucence;

import java.util.Vector;

public class HighFactory {

	private static HighLight high;

	/**
	 * 
	 * @param searchWord
	 *            搜索的词
	 * @param content
	 *            搜索内容
	 * @return
	 */
	public static Vector getPositions(String searchWord, String content) {
		if (high == null) {
			high = new HighLightImpl();
		}

		high.setContent(content);
		high.setSearchWord(searchWord);

		high.addHigh();
		return high.getPositions();

	}
}
