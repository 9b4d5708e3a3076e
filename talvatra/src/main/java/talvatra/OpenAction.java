/*
 * Opens the files the action context collects, whether the action was run on items or on targets;
 * both run paths lead into one open routine. That routine reads the open settings once and asks
 * for confirmation when the file count is above the configured limit. It then handles each file in
 * turn: a directory goes to the directory command, and any other file goes to the starter of the
 * file type matched by its name. A name with no match shows an error and does not stop the
 * remaining files.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Edit > Open: opens each selected file with the program its file type names in the preferences
 * (Actions, Open), and a selected directory with the directory command; more files than the
 * preferences allow at once are opened only after asking.
 */
public final class OpenAction extends ConditionalAction {

  public OpenAction(ActionContext actionContext, ProjectView view, TaskRunner taskRunner, StateListener stateListener,
                    Context context, EditorFactory editorFactory) {
    super(actionContext, context);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    return items.hasItems() || !targets.isEmpty();
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    open(actionContext.collectFiles(false));
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    open(actionContext.collectFiles(false));
  }

  private void open(List files) {
    final ValueSource owner = context.getValueSource();
    final EditorSettings settings = context.getPreferences().getActionSettings().getOpen();
    // The prompt appears only when the count exceeds the limit: with a limit of 10, eleven files
    // prompt and ten do not. Declining opens nothing.
    if (files.size() > settings.getMaxFilesAtOnce()
        && !Dialogs.confirm("Open", "Do you really want to open " + files.size() + " files?", null, "Open", false, owner)) {
      return;
    }
    for (Iterator iterator = files.iterator(); iterator.hasNext();) {
      final File file = (File) iterator.next();
      if (file.isDirectory()) {
        settings.getDirectoryCommand().openDirectory(file, context.getApplicationContext(), owner);
        continue;
      }
      final FileType type = settings.getEditors().findFileType(file.getName());
      if (type == null) {
        Dialogs.showError("Open", "No program is set up to open '" + file.getName() + "'.",
            "Set one up in the preferences, Actions, Open.", owner);
        continue;
      }
      // The starter gets the absolute path through the file path variable and runs in the file's
      // parent directory.
      final Map variables = new HashMap();
      FileType.filePathVariable.putValue(file.getAbsolutePath(), variables);
      type.getFileStarter().run(variables, false, "Open", file.getParentFile(), owner, context.getApplicationContext());
    }
  }
}
