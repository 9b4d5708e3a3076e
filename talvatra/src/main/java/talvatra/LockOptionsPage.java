/*
 * Lock page with a single check box whose state becomes the selection's forced flag. The page
 * applies when any commit context has other paths. The box is enabled only if some child of a
 * context sits at one of that context's other paths. Each setSelection resets the box to the
 * configured keep-locks value.
 */
package talvatra;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class LockOptionsPage extends AbstractPage
{
  private final CheckBoxItem  model ;
  private final JComponent    component ;
  private final WorkspaceView session ;

  public LockOptionsPage( WorkspaceView session )
  {
    this.session = session ;
    model = new CheckBoxItem( CommitStrings.keepLocksLabel() );
    component = EditorLayouts.createEditor( model );
  }

  public JComponent getComponent()
  {
    return component ;
  }

  public JComponent getDetailComponent()
  {
    return model.getComponent();
  }

  public void init( @NotNull Project3 project )
  {
  }

  public boolean isApplicable( @NotNull ItemSelection2 selection )
  {
    for( CommitContext context : selection.getItems() )
    {
      if( !context.getOtherPaths().isEmpty() )
      {
        return true ;
      }
    }

    return false ;
  }

  public void populate( @NotNull ItemSelection2 selection )
  {
    // The box's state is copied even while it is disabled.
    selection.setForced( model.isSelected() );
  }

  public void applyMessages()
  {
  }

  public void setSelection( @NotNull ItemSelection2 selection )
  {
    boolean found = false ;
    for( CommitContext context : selection.getItems() )
    {
      for( ChangeAction child : context.getChildren() )
      {
        // The break leaves only the inner loop; the outer loop keeps scanning, which cannot change
        // the result once found is true.
        if( context.getOtherPaths().contains( child.getNode().getLocation() ) )
        {
          found = true ;
          break ;
        }
      }
    }

    model.setEnabled( found );
    model.setSelected( false );
    model.setSelected( session.getConfig().isKeepLocks() );
  }

  public void commit( boolean toggled )
  {
  }
}
