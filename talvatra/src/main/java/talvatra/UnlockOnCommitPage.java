/*
 * Lock page offering two radio options and a table of extra paths collected from all commit
 * contexts, whose rows can be checked. setSelection fills the table and picks the initial option
 * from the keep-locks setting. populate turns the checked rows into each context's extra paths and
 * the first option's state into the selection's forced flag. Both options call back into
 * onMessage, which keeps the hint, table and select buttons enabled only while the second option
 * is chosen and rows exist.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class UnlockOnCommitPage extends AbstractPage implements MessageListener
{
  private final RadioButtonItem       unlockOption ;
  private final RadioButtonItem       keepLockOption ;
  private final FilteredColumnModel   fileTable ;
  private final JComponent            content ;
  private final SelectionToggleAction selectAll ;
  private final SelectionToggleAction deselectAll ;
  private final JComponent            hintLabel ;
  private final WorkspaceView         session ;

  public UnlockOnCommitPage( WorkspaceView session )
  {
    this.session = session ;
    ButtonGroup group = new ButtonGroup();
    unlockOption = new RadioButtonItem( CommitStrings.keepLocksLabel(), group );
    keepLockOption = new RadioButtonItem( CommitStrings.unlockCommittedLabel(), group );

    fileTable = createFileTableModel();
    // The toggle actions act on fileTable, so the model must exist before they are created.
    selectAll = new SelectionToggleAction( fileTable, true, CommitStrings.selectAllLabel() );
    deselectAll = new SelectionToggleAction( fileTable, false, CommitStrings.deselectAllLabel() );

    // The hint text wraps at a width of 400.
    hintLabel = WrappingTextLabel.createWrapped( "Additional files to unlock after the commit:", SystemFonts.getSystemFont(), 400 );
    FileTable table = FileTable.create( fileTable );
    BrowserListener listener = session.getBrowserListener();

    // The row finder matches table rows by path string through FileTableModel.
    TableRowFinder.install( table, new FileTableModel( this, table, listener ) );
    content = buildUi();
    // updateState reads hintLabel.getParent(), which stays null until buildUi adds the label to a
    // container, so the listeners are attached only after content is built.
    unlockOption.addListener( this );
    keepLockOption.addListener( this );
  }

  public JComponent getComponent()
  {
    return content ;
  }

  public void onMessage( ChangeEvent2 message )
  {
    updateState();
  }

  public JComponent getDetailComponent()
  {
    // The detail component follows whichever option is selected.
    return unlockOption.isSelected() ? unlockOption.getComponent() : keepLockOption.getComponent();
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

  public void setSelection( @NotNull ItemSelection2 selection )
  {
    // Rows are rebuilt from the other paths of every context. This is a list, so a path listed by
    // two contexts appears twice.
    List<PathItem> items = new ArrayList<>();
    for( CommitContext context : selection.getItems() )
    {
      for( RepoPath path : context.getOtherPaths() )
      {
        items.add( new PathItem( path ) );
      }
    }
    fileTable.setItems( items );
    // Filling the table fires no radio change, so updateState is called directly; with zero rows
    // the hint and table area are hidden.
    updateState();
    // The configured keep-locks value decides which option selectIfFirst is called on.
    if( session.getConfig().isKeepLocks() )
    {
      unlockOption.selectIfFirst();
    }
    else
    {
      keepLockOption.selectIfFirst();
    }
  }

  public void populate( @NotNull ItemSelection2 selection )
  {
    Set<RepoPath> paths = new HashSet<>();
    // Checked rows count only while the second option is selected; otherwise paths stays empty and
    // every context gets an empty extra set.
    if( keepLockOption.isSelected() )
    {
      for( Object row : fileTable.getRows() )
      {
        PathItem item = (PathItem) row;
        if( item.isSelected() )
        {
          paths.add( item.getPath() );
        }
      }
    }

    for( CommitContext context : selection.getItems() )
    {
      // Each context gets its own copy trimmed to its own other paths, e.g. checked {a, b} and
      // other paths {a, c} give extra paths {a}.
      Set<RepoPath> pathsPerMetaContext = new HashSet<>( paths );
      pathsPerMetaContext.retainAll( context.getOtherPaths() );

      context.setExtraPaths( pathsPerMetaContext );
    }

    // The forced flag comes from the first option.
    selection.setForced( unlockOption.isSelected() );
  }

  public void applyMessages()
  {
  }

  public void commit( boolean toggled )
  {
  }

  private void updateState()
  {
    boolean hasRows = fileTable.getRowCount() > 0 ;
    // With no rows the whole hint area, the label's parent container, is hidden.
    hintLabel.getParent().setVisible( hasRows );

    // Table, hint and buttons are usable only when rows exist and the second option is selected.
    boolean state = hasRows && keepLockOption.isSelected();
    hintLabel.setEnabled( state );
    fileTable.getTable().setEnabled( state );
    selectAll.setEnabled( state );
    deselectAll.setEnabled( state );
  }

  private JComponent buildUi()
  {
    JButton selectButton = ButtonFactory.createButton( selectAll );
    JButton deselectButton = ButtonFactory.createButton( deselectAll );

    LayoutContext gc = LayoutContext.create();
    unlockOption.addTo( gc );
    keepLockOption.addTo( gc );
    gc.add( selectButton );
    gc.add( deselectButton );
    gc.finish();

    ChangeDetailPanel tablePanel = ChangeDetailPanel.create( fileTable.getTable() );

    // Inner grid: the hint in row 0 and the table in row 2, each spanning four columns, and the
    // two buttons in row 4 at columns 0 and 2 with a gap column between them.
    TableGridLayoutFactory l1 = new TableGridLayoutFactory();
    l1.addColumnNoStretch();
    l1.addColumnBetweenComponents();
    l1.addColumnNoStretch();
    l1.addColumnStretchOnResize();
    l1.addRowNoStretch();
    l1.addRowBetweenComponents();
    l1.addRowStretchOnResize();
    l1.addRowBetweenComponents();
    l1.addRowNoStretch();
    l1.addComponent( hintLabel, 0, 0, 1, 4 );
    l1.addComponent( tablePanel, 2, 0, 1, 4 );
    l1.addComponent( selectButton, 4, 0 );
    l1.addComponent( deselectButton, 4, 2 );

    // Outer grid: the two options in rows 0 and 2 spanning both columns, and the inner grid in row
    // 4, column 1, so it sits indented under them.
    TableGridLayoutFactory l2 = new TableGridLayoutFactory();
    l2.addColumnIndentation();
    l2.addColumnStretchOnResize();
    l2.addRowNoStretch();
    l2.addRowBetweenComponents();
    l2.addRowNoStretch();
    l2.addRowBetweenComponents();
    l2.addRowStretchOnResize();
    l2.addComponent( unlockOption.getComponent(), 0, 0, 1, 2, true, true, true, false );
    l2.addComponent( keepLockOption.getComponent(), 2, 0, 1, 2, true, true, true, false );
    l2.addComponent( l1.getContainer(), 4, 1 );

    return l2.getContainer();
  }

  private static FilteredColumnModel createFileTableModel()
  {
    // The table has a single column, built from PathTreeModel.
    List<Column> columns = new ArrayList<>();
    columns.add( new PathTreeModel() );
    return FilteredColumnModel.create( columns, true );
  }
}
