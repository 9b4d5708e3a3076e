/*
 * Opens the property editor for a node taken from one of three selection sources: a target set, a
 * conflict item list or a change selection. Each run overload extracts a VersionedNode and calls
 * loadProperties. loadProperties reuses one PropertiesEditorPanel, builds a PropertyApplier and
 * runs a SplitCommand that pairs a working-copy reader with a base reader. Only the base handler
 * is created with replaceAll true, so only base results make the applier open the dialog.
 */
package talvatra;

public final class GetPropertiesAction extends FilteredAction
{
  private final PropertyDialogHost dialogHost;
  private PropertiesEditorPanel panel;

  public GetPropertiesAction( ActionContext cx, PropertyDialogHost context, Context context1 )
  {
    super( cx, context1 );
    dialogHost = Preconditions.checkNotNull( context );
    cx.register( this );
  }

  /**
   * Enabled when any of the three selection sources offers something usable: a single item, targets
   * or a node selection.
   */
  @Override
  protected boolean accepts( ItemList items, TargetSet targets, ChangeSelection state)
  {
    boolean table = items.hasItems() && items.isCommon();
    boolean list = targets.hasTargets( true );
    boolean selection = state.hasSelection( true );
    return table || list || selection;
  }

  @Override
  protected void run( ActionContext sender, TargetSet items )
  {
    VersionedNode item = items.getNode();
    loadProperties( item );
  }

  @Override
  protected void run( ActionContext context, ItemList state)
  {
    ConflictEntry conflictEntry = state.getConflictEntry();
    Preconditions.checkNotNull( conflictEntry );
    loadProperties( conflictEntry );
  }

  @Override
  protected void run( ActionContext sender, ChangeSelection state )
  {
    VersionedNode node = state.getNode();
    loadProperties( node );
  }

  private void loadProperties( VersionedNode item )
  {
    ValueSource context = this.context.getValueSource();
    // The panel is built on first use and kept, so later runs reuse the same panel and controller.
    if ( panel == null )
    {
      panel = new PropertiesEditorPanel( dialogHost, context, this.context.getRepositoryInfo().isSingleRepository() );
    }

    // A new applier is made for each call, so values collected in earlier runs do not carry over.
    PropertyApplier applier = new PropertyApplier( panel, this.context, dialogHost.getOptions(), context );

    PropertyReader wc = PropertyReader.forWorkingCopy( item.getLocation(), null, new PropertyChangeHandler( applier, false ) );
    PropertyReader base = PropertyReader.forBase( item.getLocation(), new PropertyChangeHandler( applier, true ) );
    SplitCommand command = new SplitCommand( wc, base );

    CommandJob.run( this.context, command, Messages.get( "Get Properties") );
  }
}
