/*
 * Immutable record of the left, right and merged files, their titles and reader factories, plus an
 * optional base file and base decoder. The constructor rejects null for everything except the base
 * file and base decoder. ConflictSolverDialog loads each file through its factory, and
 * ConflictSolverSettings.resolve turns the paths into tool variables.
 */
package talvatra;

import java.io.File;

/**
 * Information about the files to merge.
 */
public final class ConflictFiles {

	private final File leftFile;
	private final String leftTitle;
	private final File rightFile;
	private final String rightTitle;
	private final File mergedFile;
	private final String mergedTitle;
	/**
	 * May be null. runConflictSolver then creates no base document, and resolve sets no base
	 * variable.
	 */
	private final File baseFile;

	private final ReaderFactory leftEncoding;
	private final ReaderFactory rightEncoding;
	private final ReaderFactory mergedEncoding;
	/**
	 * Not null-checked, yet loadBaseFile calls openReader on it whenever a base file is set, so
	 * callers passing a base file must also pass a decoder.
	 */
	private final ReaderFactory baseDecoder;

	public ConflictFiles(File leftFile, String leftTitle, File rightFile, String rightTitle, File mergedFile, String mergedTitle, File baseFile, ReaderFactory leftEncoding, ReaderFactory rightEncoding, ReaderFactory mergedEncoding, ReaderFactory baseDecoder) {
		Preconditions.checkNotNull(leftFile);
		// The cast makes the call resolve to the checkNotNull overload taking Object.
		Preconditions.checkNotNull((Object) leftTitle);
		Preconditions.checkNotNull(rightFile);
		Preconditions.checkNotNull((Object) rightTitle);
		Preconditions.checkNotNull(mergedFile);
		Preconditions.checkNotNull((Object) mergedTitle);
		Preconditions.checkNotNull(leftEncoding);
		Preconditions.checkNotNull(rightEncoding);
		Preconditions.checkNotNull(mergedEncoding);

		this.leftFile = leftFile;
		this.leftTitle = leftTitle;
		this.rightFile = rightFile;
		this.rightTitle = rightTitle;
		this.mergedFile = mergedFile;
		this.mergedTitle = mergedTitle;
		this.baseFile = baseFile;
		this.leftEncoding = leftEncoding;
		this.rightEncoding = rightEncoding;
		this.mergedEncoding = mergedEncoding;
		this.baseDecoder = baseDecoder;
	}

	public File getLeftFile() {
		return leftFile;
	}

	public String getLeftTitle() {
		return leftTitle;
	}

	public File getRightFile() {
		return rightFile;
	}

	public String getRightTitle() {
		return rightTitle;
	}

	public File getMergedFile() {
		return mergedFile;
	}

	public String getMergedTitle() {
		return mergedTitle;
	}

	public File getBaseFile() {
		return baseFile;
	}

	public ReaderFactory getLeftEncoding() {
		return leftEncoding;
	}

	public ReaderFactory getRightEncoding() {
		return rightEncoding;
	}

	public ReaderFactory getMergedEncoding() {
		return mergedEncoding;
	}

	public ReaderFactory getBaseDecoder() {
		return baseDecoder;
	}

}
