/*
 * Connects an editor panel for one document to a SaveManager and hands out the actions that work
 * on it. The constructor builds the view-settings model, the styled panel and the save manager,
 * and makes the SaveTarget the manager's error and completion handler. saveTo reads lines into a
 * fresh EditorDocument on the calling thread, then switches the panel and the save manager to it
 * on the event thread through a SaveTask.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JComponent;

public final class DocumentController {
    final TextEditorPanel diffPanel;
    final SaveManager saveManager;
    private final ProfileSelection documentHandle;
    private final ValueSource frame;
    private final SaveTarget context;

    public DocumentController(SaveTarget context, TextComponentViewSettings viewSettings, EditorFontSettings fontSettings, ColorScheme colorScheme, ActionSettings actions, ValueSource frame) {
        Checks.assertNotNull(context);
        Checks.assertNotNull(viewSettings);
        Checks.assertNotNull(fontSettings);
        Checks.assertNotNull(colorScheme);
        Checks.assertNotNull(actions);

        this.context = Checks.assertNotNull(context);
        this.frame = Checks.assertNotNull(frame);

        documentHandle = TextComponentViewSettings.createModel(viewSettings);

        diffPanel = new TextEditorPanel(new DiffStyle(
                        (TextComponentViewSettings)documentHandle.getSettings(), fontSettings, colorScheme), false, actions);

        saveManager = new SaveManager(diffPanel.getPanel().getEditor(), frame);
        // setErrorHandler accepts a handler only once, and it must be set before any
        // refreshActions call, which reports to it.
        saveManager.setErrorHandler(context);

        diffPanel.getPanel().getEditor().reset();
    }

    public TextEditorPanel getDiffPanel() {
        return diffPanel;
    }

    public TextEditor getDiffModel() {
        return diffPanel.getPanel().getEditor();
    }

    /**
     * True when the caller may go on: nothing unsaved, a successful save, or a discard; false
     * after a cancel or a failed save.
     */
    public boolean isModified() {
        return saveManager.promptSave();
    }

    public void saveTo(ContentSource content, File file, ReaderFactory location, PacketWriter writer) throws IOException {
        Checks.assertNotNull(content);
        Checks.assertNotNull(location);

        EditorDocument document = new EditorDocument(EmptyStyleSource.instance,
        null, new HighlightSource(), EditorDefaults.DEFAULT_STYLE);

        // Without a target file the new content starts out unmodified.
        if (file == null)
            document.setModified(false);

        ContentLoader lines = ContentLoader.create(content, location);

        for (Iterator iterator = lines.getLines().iterator(); iterator.hasNext();) {
            String line = (String)iterator.next();

            // strip the trailing line break, the document adds its own
            document.append(line.endsWith("\n") ? line.substring(0, line.length() - 1) : line, AcceptAll.INSTANCE);
        }

        // The document is built on the caller's thread; installing it and updating the save
        // manager happen on the event thread.
        EdtChecks.runOnEdt(new SaveTask(this, document, file, lines, writer));
    }

    public JComponent getComponent() {
        return diffPanel.getView();
    }

    /**
     * Each call creates another action, which registers itself with the save manager.
     */
    public Action2 getSaveAction() {
        return new SaveAction(saveManager);
    }

    public Action2 getSaveAsAction() {
        return new SaveAsAction(saveManager, context, frame);
    }

    public Action2 getNavigateAction() {
        return  TextViewSettingsForm.createModelAction(diffPanel, documentHandle, frame);
    }

    public FindAction getPrevAction() {
        return new FindAction(diffPanel, context.getDocument(), frame);
    }

    public Action2 getNextAction() {
        return new ReplaceAction(diffPanel, context.getDocument(), frame);
    }

    public Action2 getUndoAction() {
        return  new GotoLineAction(diffPanel, frame);
    }
}
