package talvatra;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a text into a DocumentTarget, one entry per line, without the line breaks.
 */
public final class DocumentLoader {
	private final DocumentTarget target;

	public DocumentLoader(DocumentTarget target) {
		this.target = target;
	}

	/**
	 * Reads to the end; the reader is closed.
	 */
	public void load(Reader reader) throws IOException {
		target.setSourceLines(new LineReader().readLines(reader));
	}
}
