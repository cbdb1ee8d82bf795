/*
 * Lucene analyzer that runs a CJKTokenizer over the input and drops any token found in a stop
 * table. The default table mixes common English words with the empty string, HTML tag fragments in
 * several spellings, style attribute words and a font name.
 */
package org.apache.lucene.analysis.cjk;

import java.io.Reader;
import java.util.Hashtable;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * Filters CJKTokenizer with StopFilter.
 * 
 * 
 */
public class CJKAnalyzer extends Analyzer {
	/**
	 * Hashtable keys are exact strings, so each case variant needs its own entry, and repeated
	 * entries such as <HR collapse into one.
	 */
	private static String[] stopWords = { "a", "and", "are", "as", "at", "be",
			"but", "by", "for", "if", "in", "into", "is", "it", "no", "not",
			"of", "on", "or", "s", "such", "t", "that", "the", "their", "then",
			"there", "these", "they", "this", "to", "was", "will", "with", "",
			"www", "<p", "<P>", "p", "P", "</P>", "/P", "</P", "<div", "<div>",
			"<DIV>", "<DIV", "div", "DIV", "<hr", "<HR", "<hr>", "<HR>", "HR",
			"hr", "<hr/", "<hr/>", "<HR", "<HR/>", "</HTML>", "</HTML",
			"HTML", "html", "</BODY>", "BODY", "<body>", "<body", "body>",
			"</BODY", "/BODY", "<br", "<br>", "<BR>", "<BR", "BR", "br", "<td>",
			"<td", "<TD>", "<TD", "td", "TD", "h1", "H1", "<H1>", "<h1>", "h2",
			"H2", "<H2>", "<h2>", "h3", "H3", "<H3>", "<h3>", "h4", "H4",
			"<H4>", "<h4>", "h5", "H5", "<H5>", "<h5>", "h6", "H6", "<H6>",
			"<h6>", "<font", "font", "</font>", "</font", "/font", "face",
			"face=", "style", "style=", "text-indent", "pt", "font-family",
			"宋体" };

	/** Builds an analyzer which removes the default stop words. */
	public CJKAnalyzer() {
		stopTable = StopFilter.makeStopTable(stopWords);
	}

	/**
	 * Builds an analyzer which removes words in the provided array.
	 */
	public CJKAnalyzer(final String[] stopWords) {
		stopTable = StopFilter.makeStopTable(stopWords);
	}

	/**
	 * The field name is ignored. Every call wraps the given reader in a new tokenizer, and all of
	 * those tokenizers share one stop table.
	 */
	public final TokenStream tokenStream(final String fieldName,
			final Reader reader) {
		return new StopFilter(new CJKTokenizer(reader), stopTable);
	}

	private Hashtable stopTable;

}
