/*
 * Applies a finished working-copy load to its window, ignored unless the data source still holds
 * that same copy. The tree is refreshed, any change set loaded, and the table given the only
 * project directory when exactly one exists, else null. Focus moves to the status view only on a
 * new selection; currentSelection is set last so that check sees the old value.
 */
package talvatra;

import java.util.List;

class TaskCompletion implements Runnable {
    final WorkingCopy task;
    final ProjectWindow owner;

    TaskCompletion(ProjectWindow controller, WorkingCopy workingCopy) {
        owner = controller;
        task = workingCopy;
    }

    public void run() {
        if (owner.dataSource.getWorkingCopy() != task) {
            return;
        }
        TreeRoot root = task.getWatcher();
        root.refreshAll();
        ChangeSetModel changeSet = task.getChangeSet();
        if (changeSet != null) {
            root.load(changeSet, new StatusFilter());
        }
        List list = root.getProjectNodes();
        owner.table.setRoot(root, list.size() == 1 ? (ProjectDirectory) list.get(0) : null);
        owner.refreshSource.refresh();
        owner.logModel.setCurrent((Boolean) null);
        owner.eventSource.setState(RefreshMode.UPDATE_AUTO, true);
        if (owner.currentSelection != task) {
            owner.repositoryModel.getStatusSource().getComponent().requestFocusInWindow();
        }
        owner.currentSelection = task;
    }
}
