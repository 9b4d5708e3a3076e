/*
 * Dialog for picking one repository entry and its revision, restricted to directories, files or
 * both. It hosts a BrowserView and listens to its selection to update the instruction text. On
 * reset it loads the view at the dialog's URL, revision and last selected path. When dismiss
 * closes it, the chosen entry and revision replace the stored ones, which getSelectedPath and
 * getRevisionNumber return.
 */
package talvatra;

import javax.swing.JComponent;

public final class RevisionBrowserDialog extends InstructionDialog implements BooleanListener, ComponentProvider2 {
	
	private final BrowserView view;
	private final boolean allowDirectories;
	private final boolean allowFiles;
	private final RepositoryLocation url;
	/**
	 * Starts as the initial entry and holds the chosen one once dismissed. reset reads its path to
	 * restore the view.
	 */
	private PathNode revision;
	private Long revisionNumber;
	
	public RevisionBrowserDialog(RepositoryLocation url, PathNode revision, Long revisionNumber,
			boolean allowDirectories, boolean allowFiles, Dispatcher dispatcher, ViewContext viewContext, ValueSource context) {
		super(RepositoryBrowserStrings.getSelectionHint(allowDirectories, allowFiles), RepositoryBrowserStrings.getCreateDirectoriesHint());
		this.url = Preconditions.checkNotNull(url);
		this.revision = revision;
		this.revisionNumber = revisionNumber;
		this.allowDirectories = allowDirectories;
		this.allowFiles = allowFiles;

		Preconditions.checkNotNull(dispatcher);
		// allowFiles is passed as the view's show-hidden flag. The dialog is also the view's
		// BooleanListener.
		this.view = new BrowserView(allowFiles, this, dispatcher, viewContext, context);
		// Selection changes reach onChange, which recomputes the instruction text.
		this.view.setSelectionListener(this);

		setTitle(RepositoryBrowserStrings.getTitle());
		setWindowState(viewContext.getSettings());
		getOkButton().setText(RepositoryBrowserStrings.getSelectLabel());
		getCancelButton().setText(Messages2.getCancelLabel());
	}

	public void onChange() {
		setInstructionText(getValidationMessage());
	}

	/**
	 * The OK button is enabled only while checked is false.
	 */
	public void setChecked(boolean checked) {
		getOkButton().setEnabled(!checked);
	}

	@Override
	protected JComponent createContentPanel() {
		JComponent component = view.getComponent();
		if (component == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return component;
	}

	@Override
	protected void onWindowOpened() {
		super.onWindowOpened();
		// Clears the message. The second argument is true only when the current selection is
		// acceptable.
		setMessage(null, getValidationMessage() == null);
	}

	@Override
	protected void dismiss() {
		SelectionItem selection = view.getSelection();
		// Rejects a missing selection, a file when files are not allowed, and a directory when
		// directories are not. With a valid selection, the entry and the view's revision are
		// stored before closing.
		if (selection == null || (!allowFiles && !selection.isContainer()) || (!allowDirectories && selection.isContainer())) {
			throw new UnexpectedStateException();
		}

		revision = selection.getEntry();
		revisionNumber = view.getRevision();
		super.dismiss();
	}

	@Override
	protected void reset() {
		super.reset();
		PathNode path = revision != null ? revision.getPath() : null;
		// The stored revision number may be null, hence ofNullable. A null entry reloads without a
		// path.
		view.loadSelection(RevisionLocation.ofNullable(url, revisionNumber), path);
	}

	public PathNode getSelectedPath() {
		return revision;
	}

	public Long getRevisionNumber() {
		return revisionNumber;
	}

	private String getValidationMessage() {
		SelectionItem selection = view.getSelection();
		// Returns null when the selection fits the flags. Otherwise the message depends only on
		// the flags: allowFiles false gives the directory message, allowDirectories false the file
		// message, and both allowed the file-or-directory one.
		if (selection != null && ((allowFiles || selection.isContainer()) && (allowDirectories || !selection.isContainer()))) {
			return null;
		}
		if (!allowFiles) {
			return RepositoryBrowserStrings.getSelectDirectoryError();
		}
		if (!allowDirectories) {
			return RepositoryBrowserStrings.getSelectFileError();
		}
		return RepositoryBrowserStrings.getSelectFileOrDirError();
	}
}
