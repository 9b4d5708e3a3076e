package talvatra;

class PanelRefresher implements ChangeListener2 {
    final ProjectWindow owner;

    PanelRefresher(ProjectWindow controller) {
        owner = controller;
    }

    /**
     * Each change notification reloads the whole table.
     */
    public void onChange() {
        owner.table.refresh();
    }
}
