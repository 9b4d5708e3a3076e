/*
 * Two-page wizard: the first page picks a working-copy directory, the second how to open it as a
 * project. Once the directory passes validation, the directory page calls setWorkingCopyDir. That
 * call also gives the project page the directory's name and any project already rooted there. The
 * remaining getters read the project page's choice.
 */
package talvatra;

import java.io.File;

final class OpenWorkingCopyWizard extends WizardDialog
{
    private final ProjectActions2 projectStore;
    private final OpenProjectPage projectPage;

    /**
     * Null until the directory page proceeds, and again after reset; buildLayout returns it.
     */
    private File workingCopyDir;

    public OpenWorkingCopyWizard(final ProjectActions2 projectStore, final ValueSource context)
    {
      super(new DefaultErrorHandler(context));

      this.projectStore = projectStore;

      setTitle(OpenProjectTexts2.getOpenWorkingCopyTitle());

      addPage(new ChooseDirectoryPage(context, this));

      projectPage = new OpenProjectPage("Select how to open the selected working copy.", this);
      addPage(projectPage);
    }

    @Override
    protected void reset()
    {
      super.reset();

      // Clearing the directory and the project page lets the same wizard be shown again from the
      // start.
      workingCopyDir = null;
      projectPage.reset();
    }

    public File buildLayout()
    {
      return workingCopyDir;
    }

    public void setWorkingCopyDir(final File workingCopyDir)
    {
      // The directory must not be null here, since getName is called on it below.
      this.workingCopyDir = workingCopyDir;

      final Project3 g = projectStore.findProjectByRoot(workingCopyDir);
      // The directory's last name component and the project found for that root are passed to the
      // project page.
      projectPage.setChoiceItem(workingCopyDir.getName(), g);
    }

    public String getProjectAction()
    {
      return projectPage.getChoice();
    }

    public ChoiceModel getSelectedProject()
    {
      return projectPage.getChoiceModel();
    }

    public Project3 getProjectRoot()
    {
      return projectPage.getChosenProject();
    }

    public boolean isProjectManaged()
    {
      return projectPage.isManagedAsProject();
    }

    public void setProjectOptions(final boolean openDialogsFlag, final OpenProjectOptions choiceState)
    {
      projectPage.setChoiceState(openDialogsFlag, choiceState);
    }
}
