package talvatra;

/**
 * How a directory chosen in a wizard is to be managed as a project: as a new project, added to
 * the project of the current window, opened in the project already rooted there, or not as a
 * project. As the ProjectData of the choice it says that the project is wanted in the project
 * list; where no project is wanted there is none: ProjectFormPanel gives null for NO_PROJECT.
 */
public enum ChoiceModel implements ProjectData {
  NEW_PROJECT,
  CURRENT_PROJECT,
  EXISTING_PROJECT,
  NO_PROJECT
}
