/*
 * Turns one directory's properties into an externals editing session. accept parses svn:externals
 * into ExternalDefinitions and posts ExternalsUpdateRunnable to the Swing queue. That runnable
 * calls storeExternals, which loads the list into the editor, asks for confirmation and then runs
 * a property-set job for svn:externals with the reformatted value.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.tmatesoft.svn.core.SVNException;

final class ExternalsChangeHandler implements PropertyConsumer {

  private final ExternalsEditor2 model;
  private final ValueSource context;
  private final Context workspace;

  /**
   * Creates a new change handler.
   *
   * @param model the model to use
   * @param cxt the context to use
   * @param workspace the viewer to use
   */
  public ExternalsChangeHandler(final ExternalsEditor2 model, final ValueSource cxt, final Context workspace) {
    this.model = model;
    this.context = cxt;
    this.workspace = workspace;
  }

  public void accept(final RepoPath path, final List properties) {
    final List externals = new ArrayList();

    // Parses only when the list holds exactly one property and that property is svn:externals; in
    // every other case the editor opens with an empty list.
    if (properties.size() == 1) {
      final SvnProperty property = (SvnProperty) properties.get(0);

      if (property.getName().equals("svn:externals")) {
        if (property.isBinary()) {
          // After a binary or unparsable value the editor still opens, empty, so confirming it
          // replaces the old property value.
          Dialogs.showError(ExternalsMessages.getEditTitle(), "Externals are binary.", "You will be able to edit the externals for the current directory anyway, to fix this problem.", this.context);
        }
        else {
          try {
            // keepRelative is true, so relative forms such as ^/ URLs stay as written instead of
            // being resolved.
            externals.addAll(ExternalsUtil.parse(property.getText(), true));
          }
          catch (final SVNException e) {
            Dialogs.showError(ExternalsMessages.getEditTitle(), "Externals could not be parsed.", "You will be able to edit the externals for the current directory anyway, to fix this problem.", this.context);
          }
        }
      }
    }

    SwingUtilities.invokeLater(new ExternalsUpdateRunnable(this, externals, path));
  }

  void storeExternals(final List externals, final RepoPath target) {
    this.model.setExternals(externals);

    // On cancel nothing is written, and the property keeps its old value.
    if (!Dialogs.confirm(this.model, this.context)) {
      return;
    }

    // ExternalsUtil.format sorts the definitions by path, and it returns null for an empty
    // collection.
    final String value = ExternalsUtil.format(this.model.getFormatter());

    final FixedPropertySetAction action = new FixedPropertySetAction(Collections.singleton(target), "svn:externals", value, false);
    CommandJob.run(this.workspace, action, Messages.get("Set Property"));
  }
}
