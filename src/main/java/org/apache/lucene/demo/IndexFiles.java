package org.apache.lucene.demo;

import java.io.File;

import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;

/**
 * Builds the search index of a help folder: IndexFiles &lt;help folder&gt; &lt;index folder&gt;.
 */
public class IndexFiles {
	/** Characters that FileDocument.Document2 drops from each page's path. */
	public static int START_INDEX = 0;

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("Usage: IndexFiles <help folder> <index folder>");
			System.exit(1);
		}
		File helpDir = new File(args[0]);
		// Stored paths start after the help folder and its separator.
		START_INDEX = helpDir.getPath().length() + 1;
		IndexWriter writer = new IndexWriter(new File(args[1]), new CJKAnalyzer(), true);
		indexDocs(writer, helpDir);
		writer.optimize();
		writer.close();
	}

	private static void indexDocs(IndexWriter writer, File file) throws Exception {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++)
				indexDocs(writer, files[i]);
		} else if (file.getName().endsWith(".htm") || file.getName().endsWith(".html")) {
			// Document2 reads each page through one temporary file, so it is added before the next.
			Document doc = FileDocument.Document2(file);
			if (doc != null)
				writer.addDocument(doc);
		}
	}
}
