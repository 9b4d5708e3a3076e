package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The project page of the check-out wizards: check out into a new project (named after the target
 * directory unless changed), into the project of the current window, or without a project; where
 * export is offered, export instead, with no working copy, converting line endings as chosen and
 * overwriting existing files when asked.
 */
final class ProjectChoicePanel extends ValidatedPage implements MessageListener {
  private final ProjectFormPanel choices = new ProjectFormPanel("Check out into a new project",
      "Check out into the current project", null, "Check out without a project");
  private final CheckBoxItem exportItem = new CheckBoxItem("Export only, without a working copy");
  private final CheckBoxItem overwriteItem = new CheckBoxItem("Overwrite existing files");
  private final JComboBox eolStyle = new JComboBox(LineEndingStyle.all.toArray());
  private final boolean exportOffered;
  private final JComponent component;

  public ProjectChoicePanel(WizardDialog wizard, boolean exportOffered) {
    super("Project", wizard);
    this.exportOffered = exportOffered;
    exportItem.addListener(this);
    component = createComponent();
    choices.init(getValidationResult());
    resetState();
  }

  @Override
  public JComponent getComponent() {
    return component;
  }

  @Override
  public String getHeader() {
    return "Select what the checked-out directory becomes.";
  }

  @Override
  public JComponent getDefaultFocus() {
    final JComponent nameComponent = choices.getNameComponent();
    return nameComponent != null ? nameComponent : super.getDefaultFocus();
  }

  /**
   * The export options are enabled only while exporting.
   */
  public void onMessage(ChangeEvent2 source) {
    final boolean export = isCurrentProjectSelected();
    overwriteItem.setEnabled(export);
    eolStyle.setEnabled(export);
  }

  /**
   * Offers the current project when there is one and preselects it when asked; else a new project
   * when project data is given, else no project.
   */
  public void applyProjectChoice(boolean toSelectedProject, ProjectData defaultProject) {
    choices.configure(toSelectedProject, null);
    choices.select(toSelectedProject ? ChoiceModel.CURRENT_PROJECT
        : defaultProject != null ? ChoiceModel.NEW_PROJECT : ChoiceModel.NO_PROJECT);
  }

  /**
   * True when exporting rather than checking out.
   */
  public boolean isCurrentProjectSelected() {
    return exportOffered && exportItem.isSelected();
  }

  /**
   * True when the check-out goes into the project of the current window.
   */
  public boolean isProjectInfoValid() {
    return !isCurrentProjectSelected() && choices.getFormat() == ChoiceModel.CURRENT_PROJECT;
  }

  /**
   * The choice to add a new project to the project list, or null when no new project is wanted.
   */
  public ProjectData getProjectData() {
    return !isCurrentProjectSelected() && choices.getFormat() == ChoiceModel.NEW_PROJECT ? ChoiceModel.NEW_PROJECT : null;
  }

  public String getProjectName() {
    return choices.getName();
  }

  public void setProjectName(String name) {
    choices.setItem(name, null);
  }

  public LineEndingStyle getLocation() {
    return (LineEndingStyle) eolStyle.getSelectedItem();
  }

  public boolean isParentPathSelected() {
    return overwriteItem.isSelected();
  }

  public void resetState() {
    choices.resetValues();
    exportItem.setSelected(false);
    overwriteItem.setSelected(false);
    eolStyle.setSelectedItem(LineEndingStyle.asIs);
    onMessage(exportItem);
  }

  private JComponent createComponent() {
    final TableGridLayoutFactory g = new TableGridLayoutFactory();
    g.addColumnNoStretch();
    g.addColumnBetweenEditorComponents();
    g.addColumnStretchOnResize();
    g.addComponent(choices.buildPanel(true), g.addRowNoStretch(), 0, 1, 3);
    if (exportOffered) {
      g.addRowSeparator();
      g.addComponent(exportItem.getComponent(), g.addRowNoStretch(), 0, 1, 3);
      g.addRowBetweenComponents();
      final int row = g.addRowNoStretch();
      g.addComponent(new JLabel("Line endings:"), row, 0);
      g.addComponent(eolStyle, row, 2);
      g.addRowBetweenComponents();
      g.addComponent(overwriteItem.getComponent(), g.addRowNoStretch(), 0, 1, 3);
    }
    return g.getContainer();
  }
}
