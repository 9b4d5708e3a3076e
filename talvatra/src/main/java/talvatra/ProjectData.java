package talvatra;

/**
 * The choice, made on the project page of a check-out or export, that the new project is to be
 * added to the project list; where no project is wanted there is none (null).
 */
public interface ProjectData {
}
