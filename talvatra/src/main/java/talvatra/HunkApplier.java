package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Applies the hunks of a file's patch to a file in place. A hunk goes where its line number says,
 * moved by what the hunks before it added or removed; when its lines are not there, it goes to
 * the nearest place they are. A patch that empties the file deletes it. The file is read with the
 * reader factory and written with the codec, its lines ended as the copy options say (LF when they
 * name no separator).
 */
final class HunkApplier
{
	private final EncodedReaderFactory readerFactory;
	private final EncodingCodec codec;
	private final String lineSeparator;

	public HunkApplier(EncodedReaderFactory readerFactory, EncodingCodec codec, CopyOptions copyOptions)
	{
		this.readerFactory = readerFactory;
		this.codec = codec;
		this.lineSeparator = copyOptions.getLineSeparator() != null ? copyOptions.getLineSeparator() : "\n";
	}

	public void apply(FilePatch patch, File file) throws IOException, PatchMismatchException
	{
		List lines = new ArrayList();
		boolean finalNewline = file.isFile() ? read(file, lines) : true;
		int shift = 0;
		int number = 0;
		for (Iterator i = patch.getHunks().iterator(); i.hasNext();)
		{
			FilePatch.Hunk hunk = (FilePatch.Hunk) i.next();
			number++;
			int expected = Math.max(0, hunk.oldStart - 1) + shift;
			if (hunk.oldLines.isEmpty() && hunk.oldStart == 0)
				expected = 0;
			int at = find(lines, hunk.oldLines, expected);
			if (at < 0)
				throw mismatch(patch, number, lines, hunk.oldLines, expected);
			boolean atEnd = at + hunk.oldLines.size() == lines.size();
			lines.subList(at, at + hunk.oldLines.size()).clear();
			lines.addAll(at, hunk.newLines);
			shift = at + hunk.newLines.size() - (Math.max(0, hunk.oldStart - 1) + hunk.oldLines.size());
			if (atEnd)
				finalNewline = !hunk.newNoNewline;
		}
		if (lines.isEmpty() && patch.isDeletion())
		{
			file.delete();
			return;
		}
		write(file, lines, finalNewline);
	}

	/**
	 * The position nearest to expected where the lines stand, -1 when they stand nowhere.
	 */
	private static int find(List lines, List wanted, int expected)
	{
		int last = lines.size() - wanted.size();
		for (int distance = 0; expected - distance >= 0 || expected + distance <= last; distance++)
		{
			if (matches(lines, wanted, expected - distance))
				return expected - distance;
			if (matches(lines, wanted, expected + distance))
				return expected + distance;
		}
		return -1;
	}

	private static boolean matches(List lines, List wanted, int at)
	{
		if (at < 0 || at + wanted.size() > lines.size())
			return false;
		for (int i = 0; i < wanted.size(); i++)
		{
			if (!wanted.get(i).equals(lines.get(at + i)))
				return false;
		}
		return true;
	}

	private static PatchMismatchException mismatch(FilePatch patch, int number, List lines, List wanted, int expected)
	{
		for (int i = 0; i < wanted.size(); i++)
		{
			String actual = expected + i < lines.size() ? (String) lines.get(expected + i) : null;
			if (!wanted.get(i).equals(actual))
				return new PatchMismatchException("Hunk " + number + " of '" + patch.getPath() + "' does not match line " + (expected + i + 1) + ".", (String) wanted.get(i), actual);
		}
		return new PatchMismatchException("Hunk " + number + " of '" + patch.getPath() + "' does not match.", null, null);
	}

	/**
	 * Adds the file's lines without their ends and tells whether the last one had an end.
	 */
	private boolean read(File file, List lines) throws IOException
	{
		StringBuilder text = new StringBuilder();
		InputStream in = new FileInputStream(file);
		try
		{
			Reader reader = readerFactory.openReader(in);
			char[] buffer = new char[8192];
			for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer))
				text.append(buffer, 0, n);
		}
		finally
		{
			in.close();
		}
		int start = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\n' || c == '\r')
			{
				lines.add(text.substring(start, i));
				if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
					i++;
				start = i + 1;
			}
		}
		if (start < text.length())
		{
			lines.add(text.substring(start));
			return false;
		}
		return true;
	}

	private void write(File file, List lines, boolean finalNewline) throws IOException
	{
		Writer writer = codec.write(new FileOutputStream(file));
		try
		{
			for (int i = 0; i < lines.size(); i++)
			{
				writer.write((String) lines.get(i));
				if (i + 1 < lines.size() || finalNewline)
					writer.write(lineSeparator);
			}
		}
		finally
		{
			writer.close();
		}
	}
}
