/*
 * Dialog pane whose content is an SvnPropertiesController's component. refreshFor retitles the
 * pane for a path and hands the controller the properties together with the file and node kind.
 * getFormatter and getFormatterContext return the controller's edited list and its optional
 * listener, which PropertyApplier uses.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.SVNNodeKind;

final class PropertiesEditorPanel extends DefaultActionPane
{
  private final SvnPropertiesController controller;

  public PropertiesEditorPanel( PropertyDialogHost context, ValueSource valueSource, boolean singleRepository )
  {
    controller = new SvnPropertiesController( valueSource, context, singleRepository );
    setWindowState( context.getWorkingCopy().getEditPropertiesDialog() );
    build();
  }

  @Override
  protected JComponent createContentPanel()
  {
    JComponent ret = controller.createComponent();
    if ( ret == null )
    {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    else
    {
      return ret;
    }
  }

  public Collection getFormatter()
  {
    return controller.getProperties();
  }

  public ChangeListener2 getFormatterContext()
  {
    return controller.getRevision();
  }

  public void refreshFor( RepoPath path, Collection properties, File file, SVNNodeKind kind )
  {
    setTitle( PropertyStrings.getEditTitleFor( path.getUrlPath() ) );
    // The collection is copied into a new list before the controller receives it.
    controller.setProperties( new ArrayList( properties ), file, kind );
  }
}
