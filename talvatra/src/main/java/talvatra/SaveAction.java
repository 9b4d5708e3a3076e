/*
 * Save command, enabled only when the base state allows it, a file is set and there are unsaved
 * changes. It registers with the SaveManager so its state is refreshed.
 */
package talvatra;

final class SaveAction extends Action2 {
    private final SaveManager saveManager;

    public SaveAction(SaveManager saveManager) {
        this.saveManager = Checks.assertNotNull(saveManager);

        saveManager.addAction(this);

        refreshState();
    }

    @Override
    public void perform() {
        saveManager.save();
    }

    @Override
    protected boolean isEnabledState() {
        return super.isEnabledState() && saveManager.hasFile() && saveManager.hasUnsavedChanges();
    }
}
