package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The part of a unified diff for one file: the file's path relative to the patch's directory, the
 * revision text of its old side (such as "(revision 12)", empty when the diff names none) and its
 * hunks in file order.
 */
public final class FilePatch
{
	private final String path;
	private final String revisionText;
	private final List hunks = new ArrayList();

	FilePatch(String path, String revisionText)
	{
		this.path = path;
		this.revisionText = revisionText;
	}

	public String getPath()
	{
		return path;
	}

	public String getRevisionText()
	{
		return revisionText;
	}

	public List getHunks()
	{
		return Collections.unmodifiableList(hunks);
	}

	void addHunk(Hunk hunk)
	{
		hunks.add(hunk);
	}

	/**
	 * True when the patch leaves the file without content: every hunk's new side is empty.
	 */
	public boolean isDeletion()
	{
		for (int i = 0; i < hunks.size(); i++)
		{
			if (!((Hunk) hunks.get(i)).newLines.isEmpty())
				return false;
		}
		return !hunks.isEmpty();
	}

	/**
	 * One "@@ -oldStart,oldCount +newStart,newCount @@" block: the lines it expects (context and
	 * removed) and the lines it leaves (context and added), and whether either side ends without
	 * a final newline.
	 */
	static final class Hunk
	{
		final int oldStart;
		final int oldCount;
		final int newCount;
		final List oldLines = new ArrayList();
		final List newLines = new ArrayList();
		boolean oldNoNewline;
		boolean newNoNewline;
		char lastKind;

		Hunk(int oldStart, int oldCount, int newCount)
		{
			this.oldStart = oldStart;
			this.oldCount = oldCount;
			this.newCount = newCount;
		}

		boolean isComplete()
		{
			return oldLines.size() >= oldCount && newLines.size() >= newCount;
		}
	}
}
