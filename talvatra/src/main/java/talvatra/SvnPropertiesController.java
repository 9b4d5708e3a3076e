/*
 * Backs the property editor: a four-column table of PropertyValue rows with remove, insert and
 * double-click actions, plus a compare panel for a single repository. setProperties replaces the
 * rows, records the file and node kind, and builds the PropertyFileFetcher that the add and edit
 * dialogs use. It must therefore run before getFile or acceptItem. createComponent builds the
 * table with a revert filter and, when a compare panel exists, places the table above it.
 */
package talvatra;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

import org.tmatesoft.svn.core.SVNNodeKind;

final class SvnPropertiesController implements ComponentProvider2, ModelSource
{
  private final SelectionBinder model;
  private final FileListPanel table;
  private final PropertyComparePanel settingsPanel;
  private final ValueSource owner;
  private File file;
  private SVNNodeKind kind;
  /**
   * Rebuilt on every setProperties call, over the live row list rather than a copy.
   */
  private PropertyFileFetcher content;

  public static void selectDefault( TreeComponent table )
  {
    PropertyValue k = findHighestPriority( table );
    if ( k != null )
    {
      SelectionUtils.selectItem( table, k );
    }
  }

  public SvnPropertiesController( ValueSource context, PropertyDialogHost cx, boolean singleRepository )
  {
    owner = context;
    List columns = new ArrayList();
    columns.add( new ChangeStatusColumn() );
    columns.add( new ChangeStatusComparator() );
    columns.add( new PropertyValueColumn( PropertyStrings.getBaseValueLabel() ) );
    columns.add( new PropertyValueRenderer( PropertyStrings.getCurrentValueLabel() ) );
    model = SelectionBinder.create( columns );
    table = new FileListPanel( model, this );
    // Rows start sorted by the first column.
    table.getListModel().sortBy( 0, false );

    table.setRemoveAction( new RemovePropertyAction( table ) );
    RenamePropertyAction renamePropertyAction = new RenamePropertyAction( table );
    table.setInsertAction( renamePropertyAction );

    model.setSelection( new ObservableList() );
    // Null when singleRepository is false. onChange, getRevision and createComponent each check
    // for null.
    settingsPanel = singleRepository ? new PropertyComparePanel( cx ) : null;

    table.getSelection().addListener( this );
    DoubleClickAdapter.install( table.getListModel(), renamePropertyAction );
  }

  public ObservableList getItems()
  {
    return model.getSelection();
  }

  /**
   * Runs on each selection change and shows the single selected row in the compare panel. Without
   * a panel it does nothing.
   */
  public void onChange()
  {
    if ( settingsPanel != null )
    {
      PropertyValue selected = (PropertyValue) table.getSelection().getSelectedItem();
      settingsPanel.showProperty( selected );
    }
  }

  public PropertyValue getFile( ActionPanelBase panel )
  {
    SvnPropertyEditor dialog = new SvnPropertyEditor( "Add SVN-property", Messages2.addPropertyDescriptor(), file, kind, content, owner );
    return (PropertyValue) dialog.resolveValue( getTableModel() );
  }

  public boolean acceptItem( Object item, ActionPanelBase panel )
  {
    SvnPropertyEditor dialog = new SvnPropertyEditor( "Edit SVN-property", Messages2.editPropertyDescriptor(), file, kind, content, owner );
    return dialog.acceptValue( item, getTableModel() );
  }

  public Collection getProperties()
  {
    // Read-only view of the live rows, so it reflects later edits.
    return Collections.unmodifiableList( model.getSelection() );
  }

  public ChangeListener2 getRevision()
  {
    return settingsPanel != null ? settingsPanel.getCloseListener() : null;
  }

  public void setProperties( Collection properties, File file, SVNNodeKind kind )
  {
    this.file = file;
    this.kind = kind;
    // The list is cleared and refilled in place, so the list object that others hold stays the
    // same.
    model.getSelection().clear();
    model.getSelection().addAll( properties );
    content = new PropertyFileFetcher( file, model.getSelection() );
    selectDefault( model.getTable() );
  }

  public JComponent createComponent()
  {
    ChangeDetailPanel changePanel = ChangeDetailPanel.create( table.getListModel() );
    UiUtils.setFixedSize( changePanel, new Dimension( 250, 100 ) );

    List filters = new ArrayList();
    filters.add( new ChangedPropertiesFilter( table ) );

    FormRegistry validator = FormRegistry.create();
    JComponent result = table.buildComponent( changePanel, filters, validator );
    validator.close();

    if ( settingsPanel == null )
    {
      return result;
    }

    // A resize weight of 0.5 splits extra height evenly between the table and the compare panel.
    JSplitPane panel = new JSplitPane( JSplitPane.VERTICAL_SPLIT, result, settingsPanel.getComponent() );
    panel.setResizeWeight( 0.5D );
    return panel;
  }

  /**
   * Scans rows in display order and keeps the first row with the highest priority; the strict
   * comparison means ties keep the earlier row. Example: statuses ADDED, MODIFIED, MODIFIED pick
   * the first MODIFIED row. With no rows it returns null, and selectDefault then selects nothing.
   */
  private static PropertyValue findHighestPriority( TreeComponent table )
  {
    ColumnTableModel tableModel = (ColumnTableModel) table.getModel();
    PropertyValue selected = null;
    int selectedPriority = 0;

    for ( int i = 0; i < tableModel.getRowCount(); i++ )
    {
      PropertyValue item = (PropertyValue) tableModel.getRowValue( i );
      int priority = priorityOf( ChangeStatus.of( item ) );

      if ( selected == null || selectedPriority < priority )
      {
        selected = item;
        selectedPriority = priority;
      }
    }

    return selected;
  }

  private static int priorityOf( ChangeStatus state )
  {
    return state == ChangeStatus.MODIFIED ? 3 : ( state == ChangeStatus.ADDED ? 2 : ( state == ChangeStatus.REMOVED ? 1 : 0 ) );
  }
}
