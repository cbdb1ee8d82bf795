package com.dm.lucence;

/**
 * A match found by HighLightImpl: start is its first character in the content, end the one after
 * its last.
 */
public class Position {
	private int start;

	private int end;

	public Position(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
