/*
 * Wizard page where the user chooses how the import is handled as a project: add a new project,
 * add to the current one, or don't manage it as a project. A ProjectFormPanel holds the choice and
 * the name. applyTo copies the name into the wizard and then continues with the base page's Next
 * handling.
 */
package talvatra;

import javax.swing.JComponent;

final class ProjectChoicePage extends ValidatedPage {
  private final ProjectFormPanel choices = new ProjectFormPanel("Add a new project", "Add to current project", null, "Don't manage as project");

  private final JComponent panel;

  public ProjectChoicePage(AssociationWizard project) {
    super(ImportStrings.getProjectLabel(), project);
    panel = createChoicePanel();
    // The form is connected to this page's validation result after its panel has been built.
    choices.init(getValidationResult());
  }

  @Override
  public JComponent getComponent() {
    return panel;
  }

  public void applyTo(AssociationWizard project) {
    project.setProjectName(choices.getName());
    // Stores the name first and then delegates to the base onNext.
    super.onNext(project);
  }

  @Override
  public JComponent getDefaultFocus() {
    // Focus goes to the name field when the form has one, and to the base default otherwise.
    JComponent nameComponent = choices.getNameComponent();
    if (nameComponent != null) {
      return nameComponent;
    }
    return super.getDefaultFocus();
  }

  @Override
  public String getHeader() {
    return ImportStrings.getProjectHint();
  }

  public String getChoice() {
    return choices.getName();
  }

  public void setChoice(String choice) {
    choices.setValues(choice, null);
  }

  public boolean isSelectionValid() {
    return choices.isNameValid();
  }

  public ChoiceModel getSelectedProject() {
    return choices.getFormat();
  }

  public void configure(boolean isEditMode, OpenProjectOptions currentProfile) {
    choices.configure(isEditMode, currentProfile);
  }

  public void reset() {
    choices.resetValues();
  }

  private JComponent createChoicePanel() {
    // The form registers its components with the layout context, which is finished before
    // buildPanel assembles them.
    LayoutContext layoutContext = LayoutContext.create();
    choices.addTo(layoutContext);
    layoutContext.finish();

    return choices.buildPanel(true);
  }

  @Override
  public void onNext(WizardDialog context) {
    applyTo((AssociationWizard) context);
  }
}
