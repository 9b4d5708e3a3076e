package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project choice of the open-working-copy and import wizards: a new project with a name, the
 * project of the current window, the project already rooted at the directory (only when its label
 * is given), or no project (getFormat gives null). The current-project choice needs a project in the window; a new
 * project needs a name.
 */
final class ProjectFormPanel implements MessageListener, ActionVisitor {
  private final RadioButtonItem newProjectRadio;
  private final RadioButtonItem currentProjectRadio;
  private final RadioButtonItem existingProjectRadio;
  private final RadioButtonItem noProjectRadio;
  private final TextFieldItem nameField;
  private Project3 existingProject;

  public ProjectFormPanel(String newProjectLabel, String currentProjectLabel, @Nullable String existingProjectLabel, String noProjectLabel) {
    final ButtonGroup group = new ButtonGroup();
    newProjectRadio = new RadioButtonItem(newProjectLabel, group);
    currentProjectRadio = new RadioButtonItem(currentProjectLabel, group);
    existingProjectRadio = existingProjectLabel != null ? new RadioButtonItem(existingProjectLabel, group) : null;
    noProjectRadio = new RadioButtonItem(noProjectLabel, group);
    nameField = new TextFieldItem(OpenProjectTexts2.getProjectNameLabel());
    nameField.setColumnCount(20);

    newProjectRadio.addListener(this);
    currentProjectRadio.addListener(this);
    noProjectRadio.addListener(this);
    if (existingProjectRadio != null) {
      existingProjectRadio.addListener(this);
      existingProjectRadio.setEnabled2(false);
    }
    onMessage(newProjectRadio);
  }

  /**
   * The name field is enabled only for a new project.
   */
  public void onMessage(ChangeEvent2 source) {
    nameField.setEnabled2(newProjectRadio.isSelected());
  }

  public void visit(@NotNull FormElement element) throws ValidationException {
    if (element == nameField && newProjectRadio.isSelected() && nameField.getTextOrNull() == null) {
      throw new ValidationException();
    }
  }

  public void init(ComponentVisitorListener validator) {
    validator.onVisit(newProjectRadio, this);
    validator.onVisit(currentProjectRadio, this);
    if (existingProjectRadio != null) {
      validator.onVisit(existingProjectRadio, this);
    }
    validator.onVisit(noProjectRadio, this);
    validator.onVisit(nameField, this);
  }

  public void setValidator(ComponentVisitorListener validator) {
    init(validator);
  }

  /**
   * The current-project choice is offered only when the window shows a project. Where projects
   * open in the current window (not in a new one, nor asked), that choice is preselected, since a
   * new project would replace the current one.
   */
  public void configure(boolean hasCurrentProject, OpenProjectOptions options) {
    currentProjectRadio.setEnabled2(hasCurrentProject);
    if (hasCurrentProject && options != null && Boolean.FALSE.equals(options.getOpenInNewWindow())) {
      currentProjectRadio.selectIfFirst();
    } else if (currentProjectRadio.isSelected() && !hasCurrentProject) {
      newProjectRadio.selectIfFirst();
    }
    onMessage(currentProjectRadio);
  }

  public void setState(boolean hasCurrentProject, OpenProjectOptions options) {
    configure(hasCurrentProject, options);
  }

  /**
   * Fills the name of a new project; a project already rooted at the directory is offered and
   * preselected.
   */
  public void setItem(String name, @Nullable Project3 existing) {
    nameField.setTextValue(name);
    existingProject = existingProjectRadio != null ? existing : null;
    if (existingProjectRadio != null) {
      existingProjectRadio.setEnabled2(existingProject != null);
      if (existingProject != null) {
        existingProjectRadio.selectIfFirst();
      } else if (existingProjectRadio.isSelected()) {
        newProjectRadio.selectIfFirst();
      }
    }
    onMessage(newProjectRadio);
  }

  public void setValues(String name, @Nullable Project3 existing) {
    setItem(name, existing);
  }

  public void resetValues() {
    setItem("", null);
    newProjectRadio.selectIfFirst();
    onMessage(newProjectRadio);
  }

  /**
   * Selects the choice; one that is not offered leaves the selection as it is.
   */
  public void select(ChoiceModel choice) {
    if (choice == ChoiceModel.CURRENT_PROJECT) {
      currentProjectRadio.selectIfFirst();
    } else if (choice == ChoiceModel.EXISTING_PROJECT && existingProjectRadio != null && existingProject != null) {
      existingProjectRadio.selectIfFirst();
    } else if (choice == ChoiceModel.NO_PROJECT) {
      noProjectRadio.selectIfFirst();
    } else if (choice == ChoiceModel.NEW_PROJECT) {
      newProjectRadio.selectIfFirst();
    }
    onMessage(newProjectRadio);
  }

  /**
   * The chosen way, null for no project.
   */
  public ChoiceModel getFormat() {
    if (currentProjectRadio.isSelected()) {
      return ChoiceModel.CURRENT_PROJECT;
    }
    if (existingProjectRadio != null && existingProjectRadio.isSelected()) {
      return ChoiceModel.EXISTING_PROJECT;
    }
    if (noProjectRadio.isSelected()) {
      return null;
    }
    return ChoiceModel.NEW_PROJECT;
  }

  /**
   * The trimmed name of the new project, null when empty.
   */
  public String getName() {
    return nameField.getTextOrNull();
  }

  /**
   * True when the directory is to be added to the project of the current window.
   */
  public boolean isNameValid() {
    return getFormat() == ChoiceModel.CURRENT_PROJECT;
  }

  /**
   * The project already rooted at the directory when that choice is selected, else null.
   */
  public Project3 getSelectedProject() {
    return getFormat() == ChoiceModel.EXISTING_PROJECT ? existingProject : null;
  }

  /**
   * The name field while a new project is chosen, else null.
   */
  public JComponent getNameComponent() {
    return newProjectRadio.isSelected() ? nameField.getTextField() : null;
  }

  public void addTo(LayoutContext context) {
    newProjectRadio.addTo(context);
    currentProjectRadio.addTo(context);
    if (existingProjectRadio != null) {
      existingProjectRadio.addTo(context);
    }
    noProjectRadio.addTo(context);
  }

  public JComponent buildLayout() {
    return buildPanel(false);
  }

  /**
   * @param nameBesideChoice true puts the name field beside the new-project choice, false on a row
   *                         of its own below it
   */
  public JComponent buildPanel(boolean nameBesideChoice) {
    final TableGridLayoutFactory g = new TableGridLayoutFactory();
    g.addColumnNoStretch();
    g.addColumnBetweenEditorComponents();
    g.addColumnStretchOnResize();

    int row = g.addRowNoStretch();
    if (nameBesideChoice) {
      g.addComponent(newProjectRadio.getComponent(), row, 0);
      g.addComponent(nameField.getComponent(), row, 2);
    } else {
      g.addComponent(newProjectRadio.getComponent(), row, 0, 1, 3);
      g.addRowBetweenComponents();
      g.addComponent(nameField.getComponent(), g.addRowNoStretch(), 2);
    }
    g.addRowBetweenComponents();
    g.addComponent(currentProjectRadio.getComponent(), g.addRowNoStretch(), 0, 1, 3);
    if (existingProjectRadio != null) {
      g.addRowBetweenComponents();
      g.addComponent(existingProjectRadio.getComponent(), g.addRowNoStretch(), 0, 1, 3);
    }
    g.addRowBetweenComponents();
    g.addComponent(noProjectRadio.getComponent(), g.addRowNoStretch(), 0, 1, 3);
    return g.getContainer();
  }
}
