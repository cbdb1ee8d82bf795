/*
 * Checks the index builder on pages written into a temporary folder. FileDocument.Document stores
 * a page whole with its path and modification time, while Document2 stores a path relative to the
 * help folder and drops the page head. IndexFiles.main indexes a whole folder that IndexSearcher
 * then queries. Document2 reads the static IndexFiles.START_INDEX, which main also sets, so the
 * test sets it before calling Document2 directly.
 */
package org.apache.lucene.demo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.Reader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;

import org.apache.lucene.document.DateField;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexFilesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File page(String name, String html) throws Exception {
		// A name may contain folders, which are created first so a help tree can be laid out.
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), html.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void documentHasPathModifiedAndContents() throws Exception {
		File f = page("a.html", "<body>text</body>");
		Document doc = FileDocument.Document(f);
		assertEquals(f.getPath(), doc.get("path"));
		// DateField encodes the time as a string, so the expected value is built the same way.
		assertEquals(DateField.timeToString(f.lastModified()), doc.get("modified"));
		assertEquals("<body>text</body>", read(doc.getField("contents").readerValue()));
	}

	@Test
	public void document2CutsThePathAndTheHead() throws Exception {
		// The cut covers the root path and its separator: for a root of /tmp/junit1, 11
		// characters, START_INDEX is 12 and /tmp/junit1/b.html becomes b.html.
		IndexFiles.START_INDEX = tmp.getRoot().getPath().length() + 1;
		Document doc = FileDocument.Document2(page("b.html", "<body><div>nav</div>page</body>"));
		assertEquals("b.html", doc.get("path"));
		// Everything up to and including the first </div> is dropped, so nav goes with its tags.
		assertEquals("page</body>", read(doc.getField("contents").readerValue()));
		// without a </div> the head ends at <body>
		long open = openFiles();
		doc = FileDocument.Document2(page("c.html", "<title>t</title><body>page"));
		assertEquals("page", read(doc.getField("contents").readerValue()));
		// the page and the temp file are closed once the contents are read
		assertEquals(open, openFiles());
	}

	@Test
	public void indexOfAHelpFolderFindsChineseAndEnglishPages() throws Exception {
		page("help/sub/zh.html", "<html><body><div>目录</div><p>数据库的帮助</p></body></html>");
		page("help/en.htm", "<html><body><p>Open the Help window</p></body></html>");
		File index = new File(tmp.getRoot(), "index");
		// main takes START_INDEX from the help folder path, so stored paths are relative to help,
		// as in sub/zh.html.
		IndexFiles.main(new String[] { tmp.getRoot() + "/help", index.getPath() });

		IndexSearcher searcher = new IndexSearcher(index.getPath());
		// 数据 is one of the two-character terms of the Chinese text, so it hits only zh.html.
		assertEquals("sub/zh.html", onlyPath(searcher, "数据"));
		// Terms are lowercased at indexing, so help matches Help in en.htm.
		assertEquals("en.htm", onlyPath(searcher, "help"));
		// the head before the first </div> is not indexed
		assertEquals(0, searcher.search(new TermQuery(new Term("contents", "目录"))).length());
		searcher.close();
	}

	private static String onlyPath(IndexSearcher searcher, String term) throws Exception {
		Hits hits = searcher.search(new TermQuery(new Term("contents", term)));
		// Exactly one page is expected per term; a second hit fails here.
		assertEquals(1, hits.length());
		return hits.doc(0).get("path");
	}

	private static long openFiles() {
		// The descriptor count is read through the Unix bean, so the cast fails on other systems.
		return ((com.sun.management.UnixOperatingSystemMXBean) ManagementFactory
				.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	private static String read(Reader reader) throws Exception {
		StringBuffer s = new StringBuffer();
		for (int c = reader.read(); c >= 0; c = reader.read())
			s.append((char) c);
		// The reader is closed here, after its last character, so the descriptor count can fall
		// back.
		reader.close();
		return s.toString();
	}
}
