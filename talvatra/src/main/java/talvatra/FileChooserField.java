/*
 * Form field holding a file path, with a browse button that opens a file chooser. chooseFile
 * leaves edit mode and starts the chooser at the currently entered path. On a selection it writes
 * the absolute path back, reports the change, and then tells each registered file listener.
 * getFile and setFile convert between the field text and File objects, with no text mapping to
 * null.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextField;

/**
 * Field where the user selects a file.
 */
public final class FileChooserField extends FormDialog {
	/**
	 * Raw list; chooseFile casts every entry to FileListener.
	 */
	private final List listeners = new ArrayList();

	private final FileChooser chooser;

	private final ValueSource chooserContext;

	public FileChooserField(final String name, final FileChooser chooser, final ValueSource context) {
		super(name);

		this.chooser = Preconditions.checkNotNull(chooser);
		this.chooserContext = Preconditions.checkNotNull(context);
		getActionButton().setIconAndText(Icons2.getBrowseIcon(), Messages2.getBrowseText());
	}

	protected void chooseFile() {
		// Disable edit mode before choosing.
		setEditable(false);

		final String path = getTextOrNull();
		// With no text the chooser receives null as the previous file, so the field gives it no
		// starting location.
		final File previousFile = path != null ? new File(path) : null;

		final File selectedFile = this.chooser.chooseFile(this.chooserContext, previousFile);

		// Only set values and fire changes if the user has not cancelled.

		if (selectedFile != null) {
			// Writes the absolute path, so the field never keeps a relative entry after browsing.
			setTextValue(selectedFile.getAbsolutePath());
			notifyChange();

			for (final Iterator it = this.listeners.iterator(); it.hasNext();) {
				final FileListener listener = (FileListener) it.next();
				listener.fileChanged(selectedFile);
			}
		}
	}

	protected JTextField createTextField() {
		final JTextField ret = super.createTextField();
		// Thirty columns set the preferred width, and the field also accepts dropped files.
		ret.setColumns(30);
		FileDropHandler.installFiles(ret);
		// The HistoryModel is constructed only for its effect on the field; its reference is not
		// kept.
		new HistoryModel(ret, false);
		return ret;
	}

	public File getFile() {
		final String s = getTextOrNull();
		if (s == null) {
			return null;
		}
		return new File(s);
	}

	/**
	 * Stores file.getPath(), not the absolute path that chooseFile writes; a null file passes null
	 * as the text.
	 */
	public void setFile(final File file) {
		setTextValue(file != null ? file.getPath() : null);
	}
}
