package talvatra;

/**
 * An action that sets the working copy directory if executed.
 */
class CheckOutHistoryItem extends Action2 {
    final String path;
    final CheckOutLocationPanel page;

    CheckOutHistoryItem(CheckOutLocationPanel page, String path) {
        this.page = page;
        this.path = path;
    }

    /**
     * Only fills the directory field; its change listener then refreshes the path label.
     */
    @Override
    public void execute() {
        page.directoryField.setText(path);
    }
}
