/*
 * Keeps the window title in step with project selection: notices for a project other than the
 * provider's current one, compared by reference, are ignored; otherwise the title updates and the
 * tree repaints.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class SelectionListener3 implements SelectionObserver<Project3> {
    final ProjectProvider selection;
    final FileTreePanel view;
    final ProjectWindow controller;

    SelectionListener3(ProjectWindow owner, ProjectProvider provider, FileTreePanel panel) {
        controller = owner;
        selection = provider;
        view = panel;
    }

    public void onSelectionChanged(@NotNull Project3 project) {
        if (selection.getProject() != project) {
            return;
        }
        controller.updateTitle();
        view.getTree().getComponent().repaint();
    }

    public void refresh() {
        controller.updateTitle();
    }
}
