package talvatra;

/**
 * Told when a project of the project manager got another name, so what shows the project follows.
 */
public interface ProjectRegistry {
    void notifyRenamed(ProjectEntry project);
}
