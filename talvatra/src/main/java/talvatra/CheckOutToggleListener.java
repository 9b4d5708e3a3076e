package talvatra;

/**
 * Forwards state changes to the check out panel and the navigation of its surrounding dialog.
 */
final class CheckOutToggleListener extends OperationPanel {
    private final CheckOutPanel checkOutPanel;
    private final ExportDialogPanel dialog;

    /**
     * Creates a new toggle listener.
     *
     * @param checkOutPanel The check out panel to enable/disable
     * @param dialog        The dialog to enable/disable
     */
    CheckOutToggleListener(CheckOutPanel checkOutPanel, ExportDialogPanel dialog) {
        super(dialog);
        this.checkOutPanel = checkOutPanel;
        this.dialog = dialog;
    }

    /**
     * Passes the idle flag to both the panel and the dialog navigation so they always change
     * together.
     */
    @Override
    public void onBusyChanged(boolean idle) {
        checkOutPanel.setEnabledState(idle);
        dialog.getFormatterContext().setNavigable(idle);
    }
}
