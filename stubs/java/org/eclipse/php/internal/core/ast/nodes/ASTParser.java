// Stand-in for PDT's parser.
package org.eclipse.php.internal.core.ast.nodes;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

public class ASTParser {

	/**
	 * Only copies the reader's text into a Program; PDT's parser builds a full syntax tree.
	 */
	public static Program parse(Reader reader) throws IOException {
		StringWriter text = new StringWriter();
		reader.transferTo(text);
		return new Program(text.toString());
	}
}
