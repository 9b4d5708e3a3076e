/*
 * Gathers SVN properties by name into PropertyValue entries. Once a base listing arrives, it shows
 * them in the editor panel for confirmation and then runs a PropertySyncTask with the edited list.
 * PropertyChangeHandler feeds apply: calls with replaceAll false store current values, and calls
 * with replaceAll true store contents and then schedule applyNow on the Swing event thread. Both
 * kinds of call share valuesByName, so values read earlier are merged by property name into the
 * same entries.
 */
package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.tmatesoft.svn.core.SVNNodeKind;

final class PropertyApplier
{
  /**
   * Keyed by property name. One entry holds both the current value and the contents for that name.
   */
  private final Map valuesByName;
  private final PropertiesEditorPanel panel;
  private final ListenerRegistry revisionSink;
  private final ValueSource owner;
  private final CommandContext project;

  public PropertyApplier( PropertiesEditorPanel panel, Context project, ListenerRegistry revisionSink, ValueSource person )
  {
    valuesByName = new HashMap();
    this.panel = Preconditions.checkNotNull( panel );
    this.project = (CommandContext) Preconditions.checkNotNull( project );
    this.revisionSink = Preconditions.checkNotNull( revisionSink );
    owner = Preconditions.checkNotNull( person );
  }

  @lombok.SneakyThrows
  public void apply( RepoPath changePath, List items, boolean replaceAll )
  {
    collect( items, replaceAll );

    if ( !replaceAll )
    {
      return;
    }

    SVNNodeKind kind = WorkingCopyUtils.getNodeKind( changePath );
    SwingUtilities.invokeLater( new ApplyPropertiesTask2( this, changePath, kind ) );
  }

  void applyNow( RepoPath repo, SVNNodeKind nodeKind )
  {
    panel.refreshFor( repo, valuesByName.values(), repo.getFile(), nodeKind );
    ChangeListener2 revision = panel.getFormatterContext();

    if ( revision != null )
    {
      revisionSink.addListener( revision );
    }

    try
    {
      // If the dialog is declined, the method returns without running any command. The finally
      // block unregisters the listener on both paths.
      if ( !Dialogs.confirm( panel, owner ) )
      {
        return;
      }
    }
    finally
    {
      if ( revision != null )
      {
        revisionSink.removeListener( revision );
      }
    }

    Collection values = panel.getFormatter();

    PropertySyncTask command = new PropertySyncTask( repo, values, true );
    CommandJob.run( project, command, Messages.get( "Set Properties"));
  }

  private void collect( List items, boolean replaceAll )
  {
    Iterator i = items.iterator();
    for ( ; i.hasNext(); )
    {
      SvnProperty change = (SvnProperty) i.next();
      String name = change.getName();
      PropertyValue value = (PropertyValue) valuesByName.get( name );
      if ( value == null )
      {
        value = new PropertyValue();
        value.setName( name );
        valuesByName.put( name, value );
      }
      if ( replaceAll )
      {
        value.setContents( change.getBytes() );
      }
      else
      {
        value.setValue( change.getBytes(), change.isBinary() );
      }
    }
  }
}
