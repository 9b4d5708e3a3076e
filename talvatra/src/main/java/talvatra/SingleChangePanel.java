/*
 * Single-selection counterpart of the combo panel: it wraps a changelist editor for exactly one
 * item selection, with no chooser around it. setItems must get a one-element list and stores that
 * element. setEntry accepts only that same selection, and refresh passes it to the editor's
 * writeSelection.
 */
package talvatra;

import java.util.List;

import javax.swing.JComponent;

final class SingleChangePanel implements ChangeListPanel
{
  private final ChangelistPanel  editor ;
  private final JComponent component ;
  private ItemSelection    selected ;

  public SingleChangePanel( CommitController commitController, ProjectEventSource eventSource, WorkspaceView workspaceView, CommitItemSource itemSource, WorkingCopyContext2 workingCopyContext, StateListener stateListener, RevisionChooserContext revisionContext, BrowserViews detailContext, ValueSource valueSource )
  {
    this.editor = new ChangelistPanel( commitController, eventSource, workspaceView, itemSource, workingCopyContext, stateListener, revisionContext, detailContext, valueSource );
    this.component = this.editor.getComponent();
  }

  public JComponent getComponent( )
  {
    return component ;
  }

  public void refresh( )
  {
    // Before setItems there is nothing to write back.
    if( selected == null )
    {
      return ;
    }

    editor.writeSelection( selected );
  }

  public void setItems( List thinItems )
  {
    Preconditions.require( thinItems.size() == 1 );
    selected = (ItemSelection)thinItems.get( 0 );
    setEntry( selected );
  }

  public void setEntry( ItemSelection selection )
  {
    // Any other selection fails the precondition, because this panel holds only the one stored by
    // setItems.
    Preconditions.require( selection == selected );
    editor.setEntry( selection );
  }

  public ChangelistPanel getNode( )
  {
    return editor ;
  }

  public JComponent getSecondaryComponent( )
  {
    return editor.getStateComponent();
  }

  public void reset( )
  {
    editor.refreshToolbar();
  }
}
