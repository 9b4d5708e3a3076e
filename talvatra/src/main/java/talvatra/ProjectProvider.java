package talvatra;

/**
 * Supplies the current project, which may be null.
 */
public interface ProjectProvider {

  Project3 getProject();
}
