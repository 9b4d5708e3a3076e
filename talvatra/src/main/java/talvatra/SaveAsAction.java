/*
 * Save As command that asks for a writable file and then saves the editor content there. It
 * registers with the SaveManager so its enabled state is refreshed along with the save command.
 */
package talvatra;

import java.io.File;

final class SaveAsAction extends Action2 {
    private final SaveManager saveManager;
    private final SaveTarget context;
    private final ValueSource frame;
    private final FileChooser fileChooser;

    public SaveAsAction(SaveManager saveManager, SaveTarget context, ValueSource frame) {
        this.saveManager = Checks.assertNotNull(saveManager);
        this.context = Checks.assertNotNull(context);
        this.frame = Checks.assertNotNull(frame);

        fileChooser = FileChooserFactory.create(null, FileWritableValidator.createValidator("Save As", frame), null, "Save As");

        saveManager.addAction(this);

        refreshState();
    }

    @Override
    public void perform() {
        // A cancelled chooser returns null and nothing changes. Otherwise the context receives the
        // absolute path first, then the manager switches to the file, which makes the editor
        // editable, and saves. If that save is cancelled or fails, the new file stays selected.
        File file = fileChooser.chooseFile(frame, null);

        if (file == null)
            return;

        context.setFilePath(file.getAbsolutePath());
        saveManager.setFile(file);
        saveManager.save();
    }
}
