package talvatra;

import java.io.IOException;
import java.util.Iterator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * The merged result of a conflict solver window and its Save action: knows whether the result
 * was changed since it was loaded or saved, whether the file had conflicts and whether markers
 * are left, and writes it through the result's writer with the line separator it was read with.
 */
public final class ConflictModel extends Action2 implements DocumentListener {
	private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.conflictsolver");
	private static final PathFilter MARKERS = new ConflictMarkerMatcher();

	private final ConflictHost host;
	private final ValueSource context;
	private EditorDocument document;
	private PacketWriter writer;
	private ContentLoader loader;

	public ConflictModel(ConflictHost host, ValueSource context) {
		this.host = host;
		this.context = context;
	}

	/**
	 * Binds the merged result once it is loaded: the editor's document, the writer that saves it
	 * (null when the result cannot be saved) and the loader it was read with.
	 */
	public void save(JTextComponent editor, PacketWriter writer, ContentLoader loader) {
		this.document = (EditorDocument) editor.getDocument();
		this.writer = writer;
		this.loader = loader;
		document.markSaved(this);
		document.addDocumentListener(this);
		refreshState();
	}

	/**
	 * Nothing is loaded yet, or the result is unchanged since it was loaded or saved.
	 */
	public boolean isClean() {
		return document == null || !document.isModifiedSince(this);
	}

	/**
	 * Saves a changed result; false when there is no writer or writing failed (the error is shown).
	 */
	public boolean isSaveable() {
		if (isClean()) return true;
		if (writer == null) return false;
		try {
			writer.write(document, loader != null ? loader.getCopyOptions() : CopyOptions.DEFAULT);
		} catch (IOException e) {
			ErrorHandler.handleIoError(e, context, LOG);
			return false;
		}
		document.markSaved(this);
		host.setModified(false);
		refreshState();
		return true;
	}

	/**
	 * The file held conflict markers when it was loaded.
	 */
	public boolean hasUnresolvedConflicts() {
		if (loader == null) return false;
		for (Iterator i = loader.getSource().iterator(); i.hasNext();) {
			if (MARKERS.isVisible(((String) i.next()).stripTrailing())) return true;
		}
		return false;
	}

	/**
	 * No start marker is left in the merged result.
	 */
	public boolean hasAllResolved() {
		if (document == null) return false;
		LineTree lines = document.getLineTree();
		for (int i = 0; i < lines.getLineCount(); i++) {
			if (MARKERS.isVisible(lines.getLine(i).getText().stripTrailing())) return false;
		}
		return true;
	}

	@Override
	public void execute() {
		isSaveable();
	}

	@Override
	protected boolean canExecute() {
		return writer != null && !isClean();
	}

	public void insertUpdate(DocumentEvent e) {
		changed();
	}

	public void removeUpdate(DocumentEvent e) {
		changed();
	}

	public void changedUpdate(DocumentEvent e) {
		changed();
	}

	private void changed() {
		host.setModified(!isClean());
		refreshState();
	}
}
