package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A unified diff as "svn diff" writes it: per file an optional "Index:" line, the "---" and "+++"
 * headers (the old side's revision after a tab) and the "@@" hunks. Property sections and files
 * without hunks are skipped.
 */
public final class Patch
{
	private static final Pattern HUNK = Pattern.compile("^@@ -(\\d+)(?:,(\\d+))? \\+(\\d+)(?:,(\\d+))? @@.*");

	private final List files;

	private Patch(List files)
	{
		this.files = files;
	}

	public static Patch parse(EncodedReaderFactory readerFactory, URL url) throws IOException
	{
		List lines = new ArrayList();
		InputStream in = url.openStream();
		try
		{
			BufferedReader reader = new BufferedReader(readerFactory.openReader(in));
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				lines.add(line);
		}
		finally
		{
			in.close();
		}
		return new Patch(parseLines(lines));
	}

	static List parseLines(List lines)
	{
		List files = new ArrayList();
		String indexPath = null;
		FilePatch current = null;
		FilePatch.Hunk hunk = null;
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String) lines.get(i);
			if (hunk != null && !hunk.isComplete())
			{
				addHunkLine(hunk, line);
				continue;
			}
			if (hunk != null && line.startsWith("\\"))
			{
				markNoNewline(hunk);
				continue;
			}
			hunk = null;
			if (line.startsWith("Index: "))
			{
				indexPath = line.substring("Index: ".length()).trim();
				current = null;
			}
			else if (line.startsWith("--- ") && i + 1 < lines.size() && ((String) lines.get(i + 1)).startsWith("+++ "))
			{
				String[] oldHeader = splitHeader(line.substring(4));
				String[] newHeader = splitHeader(((String) lines.get(++i)).substring(4));
				String path = indexPath != null ? indexPath : "/dev/null".equals(newHeader[0]) ? oldHeader[0] : newHeader[0];
				current = new FilePatch(path, oldHeader[1]);
				files.add(current);
				indexPath = null;
			}
			else if (current != null)
			{
				Matcher m = HUNK.matcher(line);
				if (m.matches())
				{
					hunk = new FilePatch.Hunk(Integer.parseInt(m.group(1)), count(m.group(2)), count(m.group(4)));
					current.addHunk(hunk);
				}
			}
		}
		for (int i = files.size() - 1; i >= 0; i--)
		{
			if (((FilePatch) files.get(i)).getHunks().isEmpty())
				files.remove(i);
		}
		return files;
	}

	private static int count(String text)
	{
		return text != null ? Integer.parseInt(text) : 1;
	}

	/**
	 * "path\t(revision 12)" gives the path and "(revision 12)"; without a tab the revision is "".
	 */
	private static String[] splitHeader(String header)
	{
		int tab = header.indexOf('\t');
		return tab < 0 ? new String[] {header.trim(), ""} : new String[] {header.substring(0, tab).trim(), header.substring(tab + 1).trim()};
	}

	private static void addHunkLine(FilePatch.Hunk hunk, String line)
	{
		if (line.startsWith("\\"))
		{
			markNoNewline(hunk);
			return;
		}
		char kind = line.length() > 0 ? line.charAt(0) : ' ';
		String text = line.length() > 0 ? line.substring(1) : "";
		if (kind == '-')
			hunk.oldLines.add(text);
		else if (kind == '+')
			hunk.newLines.add(text);
		else
		{
			hunk.oldLines.add(text);
			hunk.newLines.add(text);
		}
		hunk.lastKind = kind;
	}

	/**
	 * "\ No newline at end of file" belongs to the line before it: a removed line's old side, an
	 * added line's new side, a context line's both.
	 */
	private static void markNoNewline(FilePatch.Hunk hunk)
	{
		if (hunk.lastKind != '+')
			hunk.oldNoNewline = true;
		if (hunk.lastKind != '-')
			hunk.newNoNewline = true;
	}

	public List getFiles()
	{
		return Collections.unmodifiableList(files);
	}

	/**
	 * The directory the patch fits: the selected one, else the first of its parents up to the
	 * working copy root, else the first directory below the root, in which every file the patch
	 * changes (all but those it adds at revision 0) exists. Null when none fits.
	 */
	public File locate(File root, File selected, ExecutionSettings progress, CancelFlag2 cancel)
	{
		List candidates = new ArrayList();
		for (File dir = selected; dir != null; dir = dir.getParentFile())
		{
			candidates.add(dir);
			if (dir.equals(root))
				break;
		}
		LinkedList queue = new LinkedList();
		queue.add(root);
		while (!queue.isEmpty())
		{
			File dir = (File) queue.removeFirst();
			if (!candidates.contains(dir))
				candidates.add(dir);
			File[] children = dir.listFiles();
			for (int i = 0; children != null && i < children.length; i++)
			{
				if (children[i].isDirectory() && !children[i].getName().equals(".svn"))
					queue.add(children[i]);
			}
		}
		for (int i = 0; i < candidates.size() && !cancel.isCancelled(); i++)
		{
			progress.setFraction((double) i / candidates.size());
			if (fits((File) candidates.get(i)))
				return (File) candidates.get(i);
		}
		return null;
	}

	private boolean fits(File dir)
	{
		for (int i = 0; i < files.size(); i++)
		{
			FilePatch file = (FilePatch) files.get(i);
			if (!file.getRevisionText().endsWith("(revision 0)") && !new File(dir, file.getPath()).isFile())
				return false;
		}
		return true;
	}
}
