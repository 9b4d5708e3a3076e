package talvatra;

/**
 * A configured project as the project manager and the project menus show it: its name, which the
 * user may change, and the path of its working copy.
 */
public interface ProjectEntry extends TreeItem {
    String getName();

    String getPath();

    void rename(String name);
}
