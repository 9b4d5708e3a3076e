/*
 * Wizard page that asks how the chosen working copy should be opened. The choices are a new
 * project, the current project, an existing project, or no project at all. It wraps a
 * ProjectFormPanel, lays it out once at construction, and attaches the page's validation result to
 * it. The wizard reads the outcome through getChoice, getChoiceModel, getChosenProject and
 * isManagedAsProject.
 */
package talvatra;

import javax.swing.JComponent;

final class OpenProjectPage extends ValidatedPage
{
    private final ProjectFormPanel projectChoice;
    private final JComponent component;
    private final String description;

    public OpenProjectPage(final String description, final OpenWorkingCopyWizard wizard)
    {
      super("Project", wizard);

      this.description = description;

      projectChoice = new ProjectFormPanel("Open in new project",
        "Add to current project",
        "Open existing project",
        "Don't manage as project");

      this.component = createProjectComponent();

      projectChoice.setValidator(getValidationResult());
    }

    @Override
    public JComponent getComponent()
    {
      return component;
    }

    @Override
    public JComponent getDefaultFocus()
    {
      // Focus goes to the panel's name component when it offers one, otherwise to the page's
      // default.
      final JComponent nameComponent = projectChoice.getNameComponent();
      if (nameComponent != null)
      {
        return nameComponent;
      }

      return super.getDefaultFocus();
    }

    @Override
    public String getHeader()
    {
      return description;
    }

    public String getChoice()
    {
      return projectChoice.getName();
    }

    public ChoiceModel getChoiceModel()
    {
      return projectChoice.getFormat();
    }

    public Project3 getChosenProject()
    {
      return projectChoice.getSelectedProject();
    }

    public boolean isManagedAsProject()
    {
      return projectChoice.isNameValid();
    }

    public void setChoiceState(final boolean openDialogsFlag, final OpenProjectOptions choiceState)
    {
      projectChoice.setState(openDialogsFlag, choiceState);
    }

    public void setChoiceItem(final String s, final Project3 g)
    {
      projectChoice.setItem(s, g);
    }

    /**
     * Called from the wizard's reset, so a reused wizard starts again with the panel's initial
     * values.
     */
    public void reset()
    {
      projectChoice.resetValues();
    }

    private JComponent createProjectComponent()
    {
      final LayoutContext registrar = LayoutContext.create();
      projectChoice.addTo(registrar);
      // The panel adds its items to the context and the context is built before buildLayout
      // assembles the page.
      registrar.build();
      return projectChoice.buildLayout();
    }
}
