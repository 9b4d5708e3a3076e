package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;

/**
 * The lines of one file of a conflict, read through its decoder, and the line separator the file
 * uses, so that a merged result is saved with the separator it was read with.
 */
public final class ContentLoader implements LineSeparatorSource {
	private final List source;
	private final CopyOptions copyOptions;

	private ContentLoader(List source, CopyOptions copyOptions) {
		this.source = source;
		this.copyOptions = copyOptions;
	}

	/**
	 * Reads the whole content. A null decoder, or one that gives no reader, reads with the
	 * platform's default charset.
	 */
	public static ContentLoader create(CompareTarget content, ReaderFactory decoder) throws IOException {
		InputStream stream = content.getBaseContents();
		String text;
		try {
			Reader reader = decoder != null ? decoder.openReader(stream) : null;
			if (reader == null) reader = new InputStreamReader(stream);
			StringBuilder builder = new StringBuilder();
			char[] buffer = new char[8192];
			for (int count; (count = reader.read(buffer)) >= 0;) {
				builder.append(buffer, 0, count);
			}
			text = builder.toString();
		} finally {
			stream.close();
		}
		return new ContentLoader(new LineReader().readLines(new StringReader(text)), CopyOptions.of(findLineSeparator(text)));
	}

	/**
	 * The lines, without their line breaks.
	 */
	public List getSource() {
		return source;
	}

	/**
	 * The first line break of the content; DEFAULT when it has none.
	 */
	public CopyOptions getCopyOptions() {
		return copyOptions;
	}

	public List getLines() {
		return getSource();
	}

	public CopyOptions getLineSeparator() {
		return getCopyOptions();
	}

	private static String findLineSeparator(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') return "\n";
			if (c == '\r') return i + 1 < text.length() && text.charAt(i + 1) == '\n' ? "\r\n" : "\r";
		}
		return null;
	}
}
