package talvatra;

/**
 * The configured projects arranged in groups, as the project manager tree and the switch-project
 * menu show them.
 */
public interface ProjectModel {
    ProjectGroup getRootGroup();

    /**
     * The project to select when the tree is shown, or null.
     */
    ProjectEntry getSelectedEntry();

    /**
     * Tells the model that its arrangement was changed through the tree.
     */
    void refresh();
}
