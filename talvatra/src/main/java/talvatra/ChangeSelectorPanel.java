/*
 * Lets the user pick one of several item selections from a combo box and edits the picked one in a
 * shared changelist editor below it. Combo changes reach setEntry through SelectionListener4.
 * Before a new selection is loaded, the previous one is passed to the editor's writeSelection, so
 * switching entries keeps edits; refresh does the same write-back on demand.
 */
package talvatra;

import java.util.List;

import javax.swing.JComponent;

final class ChangeSelectorPanel implements ChangeListPanel
{
  /**
   * Read directly by SelectionListener4 to get the current combo choice.
   */
  final ComboBoxField         combo ;
  private final ChangelistPanel          editor ;
  private final JComponent     component ;
  /**
   * Selection currently loaded in the editor; null until the first setEntry and again while
   * setItems reloads.
   */
  private ItemSelection selected ;

  public ChangeSelectorPanel( CommitController commitController, ProjectEventSource eventSource, WorkspaceView workspaceView, CommitItemSource itemSource, WorkingCopyContext2 workingCopyContext, StateListener stateListener, RevisionChooserContext revisionContext, BrowserViews detailContext, ValueSource valueSource )
  {
    editor = new ChangelistPanel( commitController, eventSource, workspaceView, itemSource, workingCopyContext, stateListener, revisionContext, detailContext, valueSource );
    combo = new ComboBoxField( CommitStrings.pathLabel(), new ItemLabelProvider2( this ) );
    combo.requestFocus();
    combo.addListener( new SelectionListener4( this ) );
    component = buildPanel();
  }

  public JComponent getComponent( )
  {
    return component ;
  }

  public void refresh( )
  {
    if( selected == null )
    {
      return ;
    }

    editor.writeSelection( selected );
  }

  public void setItems( List selection )
  {
    combo.setItems( selection );
    // Clearing selected first makes setEntry load the first item without writing back the previous
    // selection; the list must not be empty, since element 0 is read.
    selected = null ;
    setEntry( (ItemSelection)selection.get( 0 ) );
  }

  public void setEntry( ItemSelection selection )
  {
    // Choosing the selection that is already loaded does nothing, so repeated combo events cause
    // no write-back.
    if( this.selected == selection )
    {
      return ;
    }

    if( this.selected != null )
    {
      refresh( );
      this.selected = (ItemSelection)combo.getSelectedItem();
    }

    combo.setSelectedItem( selection );
    editor.setEntry( selection );
    this.selected = selection ;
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

  private JComponent buildPanel( )
  {
    // Grid of three columns and three rows: the combo sits in the top-left cell, and the editor
    // fills row 2 across all three columns.
    EditorLayouts layout = new EditorLayouts();
    layout.addColumnNoStretch();
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowStretchOnResize();
    layout.addEditor( combo, 0, 0 );
    layout.addComponent( editor.getComponent(), 2, 0, 1, 3 );
    return layout.getContainer();
  }
}
