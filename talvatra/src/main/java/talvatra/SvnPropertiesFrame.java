/*
 * Window that compares two property sets: a four-column table of old and new values above a
 * PropertyComparePanel showing the selected row. create checks its arguments, builds the title,
 * loads the rows, selects the highest-priority row and opens the window. refreshView builds the
 * menus and registers the panel's listener with the options. onClose undoes both, so the two calls
 * must pair up.
 */
package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;

public final class SvnPropertiesFrame extends DocumentWindow
{
  /**
   * Wraps the context given to setContext and is also handed to the menu window.
   */
  private final SuspendableState toolbarFactory = SuspendableState.create();
  private final FilteredColumnModel model;
  /**
   * Package-visible so PropertyListSelectionListener can show the selected row in it.
   */
  final PropertyComparePanel propertyPanel;

  private final String title;

  /**
   * Null until refreshView runs and again after onClose, so createMenuBar needs refreshView to
   * have run first.
   */
  private PropertiesCompareWindow menus;
  private final PropertyDialogHost context;

  public static ActionRegistry2 getMenuCommands()
  {
    return PropertiesCompareWindow.getModel();
  }

  public static Map getKeyMap()
  {
    return PropertiesCompareWindow.getModelProperties();
  }

  /**
   * properties, context, listener and valueSource must be non-null; titles may be null. Example:
   * "a","a" gives "[a] - <compare title>", "a","b" gives "[a] vs. [b] - <compare title>", and
   * null,null gives only the compare title.
   */
  public static SvnPropertiesFrame create( List properties, String title1, String title2, PropertyDialogHost context, FrameFactory listener, ValueSource valueSource )
  {
    if ( properties == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if ( context == null )
    {
      throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
    }
    if ( listener == null )
    {
      throw new IllegalArgumentException( "Argument 4 for @NotNull parameter must not be null" );
    }
    if ( valueSource == null )
    {
      throw new IllegalArgumentException( "Argument 5 for @NotNull parameter must not be null" );
    }
    if ( title1 == null )
    {
      title1 = title2;
    }
    if ( title2 == null )
    {
      title2 = title1;
    }
    String title;
    if ( title1 != null && title2 != null )
    {
      if ( CompareUtils.equalsNullSafe( (Object) title1, (Object) title2 ) )
      {
        title = "[" + title1 + "] - " + PropertyStrings.getCompareTitle();
      }
      else
      {
        title = "[" + title1 + "] vs. [" + title2 + "] - " + PropertyStrings.getCompareTitle();
      }
    }
    else
    {
      title = PropertyStrings.getCompareTitle();
    }

    SvnPropertiesFrame frame = new SvnPropertiesFrame( title, context, valueSource );
    // The rows are set and the default row selected before the window opens.
    frame.setItems( properties );

    open( frame, context.getWorkingCopy().getPropertiesCompare(), listener );

    return frame;
  }

  private SvnPropertiesFrame( String title, PropertyDialogHost context, ValueSource valueSource )
  {
    super( valueSource );
    if ( title == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if ( context == null )
    {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    if ( valueSource == null )
    {
      throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
    }
    this.title = title;
    this.context = context;

    List columns = new ArrayList();
    columns.add( new ChangeStatusColumn() );
    columns.add( new ChangeStatusComparator() );
    columns.add( new PropertyValueColumn( PropertyStrings.getOldValueLabel() ) );
    columns.add( new PropertyValueRenderer( PropertyStrings.getNewValueLabel() ) );
    model = FilteredColumnModel.create( columns, true );

    propertyPanel = new PropertyComparePanel( context );

    // The FileTable is not kept in a field; the selection listener holds the reference it needs.
    FileTable table = FileTable.create( model );
    table.getSelectionModel().addListSelectionListener( new PropertyListSelectionListener( this, table ) );
    table.sortBy( 0, false );
  }

  @Override
  protected JComponent createContent()
  {
    ChangeDetailPanel changePanel = ChangeDetailPanel.create( model.getTable() );
    UiUtils.setFixedSize( changePanel, new Dimension( 250, 100 ) );

    // The table sits above the property panel, and
    // weight 0.5 shares extra space evenly.
    JSplitPane panel = new JSplitPane( JSplitPane.VERTICAL_SPLIT, changePanel, propertyPanel.getComponent() );
    panel.setResizeWeight( 0.5D );
    return panel;
  }

  @Override
  protected JMenuBar createMenuBar()
  {
    return menus.createMenuBar( getWindow() );
  }

  @Override
  protected JComponent createToolBar()
  {
    return null;
  }

  @Override
  protected void refreshView()
  {
    Alignment owner = getWindow();
    // A new menu window is built on each refresh, sharing toolbarFactory with setContext.
    menus = new PropertiesCompareWindow( owner, context.getRepository(), toolbarFactory );
    menus.initialize();
    owner.setTitle( title );

    super.refreshView();

    // Registered after super.refreshView; onClose removes the same listener.
    context.getOptions().addListener( propertyPanel.getCloseListener() );
  }

  @Override
  protected void onClose()
  {
    // The listener is removed first, mirroring refreshView, and then the menus are disposed and
    // cleared.
    context.getOptions().removeListener( propertyPanel.getCloseListener() );
    menus.dispose();
    menus = null;

    super.onClose();
  }

  @Override
  protected void setContext( ValueSource context )
  {
    // A null context is passed through unwrapped; any other context is wrapped by toolbarFactory.
    super.setContext( context != null ? toolbarFactory.wrap( context ) : null );
  }

  private void setItems( List items )
  {
    if ( items == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    model.setItems( items );
    // Selects the first row with the highest change priority, using the same rule as
    // SvnPropertiesController.
    SvnPropertiesController.selectDefault( model.getTable() );
  }
}
