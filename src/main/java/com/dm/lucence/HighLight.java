/*
 * Contract for setting the text and search word, then computing highlight positions.
 */
package com.dm.lucence;

import java.util.Vector;

public interface HighLight {
	public void setContent(String content);

	public void setSearchWord(String searchWord);

	public void addHigh();

	public Vector getPositions();
}
