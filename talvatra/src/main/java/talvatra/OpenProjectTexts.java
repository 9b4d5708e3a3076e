/*
 * Fixed English strings for the open-project options and for the commands that remove or edit a
 * working copy. Only the two label getters pass their text through Messages2.localize.
 */
package talvatra;

public final class OpenProjectTexts
{
    public static String getOpenProjectTitle()
    {
      return "Open Project";
    }

    public static String getCurrentWindowOption()
    {
      return "In current window";
    }

    public static String getAskOption()
    {
      return "Ask";
    }

    public static String getNewWindowOption()
    {
      return "In new window";
    }

    public static String getRemoveWorkingCopyLabel()
    {
      // Built from the title text, so changing the title also changes this label.
      return Messages2.localize(getRemoveWorkingCopyTitle());
    }

    public static String getRemoveWorkingCopyDescription()
    {
      return "Remove the working copy from the project.";
    }

    public static String getRemoveWorkingCopyTitle()
    {
      return "Remove Working Copy";
    }

    public static String getEditWorkingCopyLabel()
    {
      return Messages2.localize("Edit Working Copy");
    }

    public static String getEditWorkingCopyDescription()
    {
      return "Edit the working copy root path.";
    }

    public static String getEditWorkingCopyRootTitle()
    {
      return "Edit Working Copy Root";
    }
}
