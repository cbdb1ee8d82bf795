/*
 * Checks the project's CJKAnalyzer by collecting every term it emits for a short text: English
 * words come lowercased, stop words and markup are dropped, and a Chinese run is split into
 * overlapping two-character terms, so 数据库 gives 数据 and 据库.
 */
package org.apache.lucene.analysis.cjk;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.junit.Test;

public class CJKAnalyzerTest {
	@Test
	public void defaultStopListDropsEnglishWordsAndMarkup() throws Exception {
		// "html" and "font" are only on this project's list, not on the library's analyzer of the
		// same name
		assertEquals("[help, 数据, 据库]", terms(new CJKAnalyzer(), "The <font>Help</font> of 数据库 html"));
	}

	@Test
	public void givenStopListReplacesTheDefault() throws Exception {
		// With its own list, help is dropped while the, dropped by the default list, is kept.
		assertEquals("[the, 数据, end]", terms(new CJKAnalyzer(new String[] { "help" }), "the help 数据 end"));
	}

	private static String terms(Analyzer analyzer, String text) throws Exception {
		TokenStream ts = analyzer.tokenStream("contents", new StringReader(text));
		StringBuffer s = new StringBuffer("[");
		// next() returns null at the end of the stream.
		for (Token t = ts.next(); t != null; t = ts.next())
			s.append(s.length() == 1 ? "" : ", ").append(t.termText());
		return s.append("]").toString();
	}
}
