package talvatra;

class PanelRefresher implements ChangeListener2 {
    final ProjectWindow owner;

    PanelRefresher(ProjectWindow controller) {
        owner = controller;
    }

    /**
     * Each change notification hands the table the current browser settings (Preferences' OK
     * replaces them) and reloads the whole table.
     */
    public void onChange() {
        owner.table.setSession(owner.getContext());
        owner.table.refresh();
    }
}
