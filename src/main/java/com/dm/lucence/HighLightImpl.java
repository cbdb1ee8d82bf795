/*
 * Splits a search word on whitespace, quotes, brackets and punctuation, then records each
 * case-insensitive occurrence of each piece in the content as a Position holding start and end
 * offsets. Callers set the content and the word, call addHigh, then read the positions. Each
 * addHigh empties both vectors first.
 */
package com.dm.lucence;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class HighLightImpl implements HighLight {
	private String searchWord;// 搜索的词

	private String content;// 查询结果

	private Vector positions;// 要高亮的位置

	private Vector words = new Vector(10, 5);

	public HighLightImpl() {
		positions = new Vector(10, 5);
	}

	/**
	 * 加入要搜索的内容
	 * 
	 * @param content
	 *            ,
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 设置搜索词
	 * 
	 * @param searchWord
	 */
	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	/**
	 * 添加高亮
	 */
	public void addHigh() {
		wordAnalyze();
		word();
	}

	/**
	 * 得到高亮的位置
	 * 
	 * @return
	 */
	public Vector getPositions() {
		return positions;
	}

	/**
	 * 对搜索词进行分词
	 */
	private void wordAnalyze() {
		try {

			words.removeAllElements();
			StringTokenizer st = new StringTokenizer(searchWord,
					" \t\n\r\f\"')([]{}:;,.");

			while (st.hasMoreElements()) {
				String ss = st.nextElement().toString();
				if (ss != null && ss.length() > 0)
					words.addElement(ss);
			}

		} catch (Exception es) {
		}
	}

	/**
	 * 加入要高亮的字符串
	 */
	private void word() {
		try {
			positions.removeAllElements();
			// Lowercases the stored field itself, so later reads of content see the lowercased
			// text.
			content = content.toLowerCase();
			Iterator it = words.iterator();
			while (it.hasNext()) {
				String word = it.next().toString().toLowerCase();
				if(word.length()<1)
					continue ;
				int index = content.indexOf(word);

				int start = 0, end = 0;

				while (index >= 0) {
					start = index;

					end = start + word.length();
					// Resuming the search at end keeps one word's matches from overlapping: in
					// aaa, the word aa matches only from 0 to 2.
					index = content.indexOf(word, end);
					Position po = new Position(start, end);

					positions.add(po);
				}

			}

		} catch (Exception es) {
		}

	}

}
