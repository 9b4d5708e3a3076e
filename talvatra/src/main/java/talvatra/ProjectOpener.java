/*
 * Callback to ask whether a project entry is open or active, and to open it.
 */
package talvatra;

public interface ProjectOpener
{
    boolean isOpen(ProjectEntry project);

    void open(ProjectEntry project);

    boolean isActive(ProjectEntry project);
}
