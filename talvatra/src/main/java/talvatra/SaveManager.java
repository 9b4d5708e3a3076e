/*
 * Tracks whether the editor's document has been saved to a chosen file and writes it through a
 * PacketWriter. Saved state is recorded by passing the lock object to the editor model's markSaved
 * and read back with isModifiedSince, so no separate dirty flag is kept. open or setFile picks the
 * target, and save asks for a line-separator choice before writing. setFile, open and a successful
 * save end in refreshActions, which updates the registered actions and tells the error handler
 * whether a save is pending.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class SaveManager {
    // marker object for the editor's saved state
    private final Object lock = new Object();
    private final List listeners = new LinkedList();
    private final TextEditor editor;
    private final ValueSource frame;
    private File file;
    private LineSeparatorSource fileEncoding;
    private PacketWriter writer;
    private CompletionCallback errorHandler;

    public SaveManager(TextEditor editor, ValueSource frame) {
        this.editor = Checks.assertNotNull(editor);
        this.frame = frame;

        DocumentChangeListener listener = new DocumentChangeListener(this);

        editor.addChangeListener(listener);
        editor.addPropertyChangeListener("document", new DocumentSwapListener(this, listener));
    }

    public boolean hasUnsavedChanges() {
        return editor.getModel().isModifiedSince(lock);
    }

    /**
     * Unlike open, keeps the current encoding and writer and makes the editor editable.
     */
    public void setFile(File file) {
        this.file = file;

        editor.setEditable(true);

        refreshActions();
    }

    /**
     * Encoding and writer are required; a null file is allowed and leaves the editor read-only
     * until setFile supplies one.
     */
    public void open(File file, LineSeparatorSource fileEncoding, PacketWriter writer) {
        this.file = file;
        this.fileEncoding = Checks.assertNotNull(fileEncoding);
        this.writer = Checks.assertNotNull(writer);

        editor.setEditable(file != null);

        refreshActions();
    }

    public void addAction(Action2 action) {
        Checks.assertNotNull(action);
        listeners.add(action);
    }

    public boolean hasFile() {
        return file != null;
    }

    /**
     * Requires a file. Returns false when the line-separator dialog is cancelled, in which case
     * nothing is written, or when writing throws IOException, which goes to the error handler and
     * leaves the saved marker unchanged.
     */
    public boolean save() {
        Checks.assertNotNull(file);

        CopyOptions params = LineSeparatorDialog.chooseLineSeparator(null, frame, fileEncoding, writer.getFormat());

        if (params == null)
            return false;

        try {
            writer.writeToFile(file, editor.getDocument(), params);

            editor.getModel().markSaved(lock);

            refreshActions();

            return true;
        } catch (IOException e) {
            errorHandler.onError(e);
            return false;
        }
    }

    public void setErrorHandler(CompletionCallback errorHandler) {
        Checks.assertNotNull(errorHandler);
        Checks.assertTrue(this.errorHandler == null);

        this.errorHandler = errorHandler;
    }

    /**
     * Asks only when a file is set and there are unsaved changes; otherwise returns true at once.
     */
    public boolean promptSave() {
        if (hasFile() && hasUnsavedChanges()) {
            int ret = Dialogs.choose("Save", MenuLabels.getSaveQuestion(), MenuLabels.getLostChangesMessage(),
                        MenuLabels.getSaveButton(), MenuLabels.getDiscardButton(), true, frame);

            // 8: save, 4: discard
            if (ret == QuestionDialog.YES)
                return save();

            return ret == QuestionDialog.NO;
        } else
            return true;
    }

    /**
     * Refreshes actions in registration order, then reports to the handler; throws
     * NullPointerException if no handler was set.
     */
    void refreshActions() {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            Action2 listener = (Action2)iterator.next();

            listener.refreshState();
        }

        errorHandler.onFinished(hasFile() && hasUnsavedChanges());
    }
}
