/*
 * Builds Lucene Documents from files, each with a path field, a modified-date keyword and a
 * contents field that is read from a Reader. Document indexes the whole file. Document2 shortens
 * the path by IndexFiles.START_INDEX characters and indexes only the text after the page's leading
 * markup, staging that text in a temporary file.
 */
package org.apache.lucene.demo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.lucene.document.DateField;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

public class FileDocument {
	/** Makes a document for a File. */
	public static Document Document(final File f) throws FileNotFoundException {

		final Document doc = new Document();
		doc.add(Field.Text("path", f.getPath()));
		doc
				.add(Field.Keyword("modified", DateField.timeToString(f
						.lastModified())));
		final FileInputStream is = new FileInputStream(f);
		final Reader reader = new BufferedReader(new InputStreamReader(is));
		// The stream is left open because Lucene reads a Reader-backed field only when the
		// document is indexed.
		doc.add(Field.Text("contents", reader));

		return doc;
	}

	public static Document Document2(final File f)
			throws FileNotFoundException {

		final Document doc = new Document();
		doc.add(Field.Text("path", f.getPath().substring(
				IndexFiles.START_INDEX)));
		doc
				.add(Field.Keyword("modified", DateField.timeToString(f
						.lastModified())));
		final FileInputStream is = new FileInputStream(f);
		try {
			byte[] byteContent = new byte[is.available()];
			is.read(byteContent);
			is.close();
			String content = new String(byteContent);
			// Indexing starts after the first "</div>", or after the body tag if there is no "</div>",
			// or at the top if there is neither; start stands 6 characters, the length of "</div>",
			// before that place.
			int start = content.indexOf("</div>");
			if(start<0)
			{
				Matcher body = Pattern.compile("<body[^>]*>", Pattern.CASE_INSENSITIVE).matcher(content);
				// For example, with no </div> in <html><body class=x>Hi, the body tag ends at 20,
				// start becomes 14, and the kept text is Hi.
				start = body.find() ? body.end() - 6 : -6;
			}
			content = content.substring(start + 6);
			// 转成reader
			File temp = new File("test.htm");
			if (!temp.exists()) {
				temp.createNewFile();
			}

			FileOutputStream out = new FileOutputStream(temp);

			out.write(content.getBytes());
			out.close();

			FileInputStream inss = new FileInputStream(temp);

			final Reader reader = new BufferedReader(new InputStreamReader(inss));
			
			doc.add(Field.Text("contents", reader));

			return doc;

		} catch (Exception es) {
			es.printStackTrace();
		}

		// Reached only when reading or staging fails, in which case callers get null instead of a
		// document.
		return null;

	}

	private FileDocument() {
	}
}
