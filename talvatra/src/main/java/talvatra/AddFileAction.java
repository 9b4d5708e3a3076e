/*
 * Shows the change log for the selected browser item. apply asks a log options dialog for settings
 * and then sets a LogTask built from them as the browser model's handler. File nodes
 * (RevisionNode) and directory nodes (ContainerNode) go through the same steps and differ only in
 * the flag given to ChangeLoader. The dialog is created on first use, kept in a field and reused,
 * with its target location reset before each showing. The factory returns null when the selection
 * context does not refresh.
 */
package talvatra;

/**
 * Action which shows the log of the selected file or directory.
 */
public final class AddFileAction extends NodeAction
{
	private final FrameFactory resultSink;
	private final LogSettingsContext location;
	private final WindowContext provider;
	private final RepositoryBrowserModel context;
	/**
	 * Created by the first computeMerge call and reused afterwards; setFile retargets it before
	 * each showing.
	 */
	private LogDialog merger;

	/**
	 * Returns null, creating no action, when the selection's context refresh reports false, so
	 * callers must handle a null result.
	 */
	public static AddFileAction create( BrowserSelection selection, RepositoryBrowserModel session, WindowContext resultSinkProvider, LogSettingsContext storage, FrameFactory resultSink )
	{
		if ( !selection.getContext().refresh() )
		{
			return null;
		}

		return new AddFileAction( selection, session, storage, resultSinkProvider, resultSink );
	}

	private AddFileAction( BrowserSelection selection, RepositoryBrowserModel browserModel, LogSettingsContext storage, WindowContext resultSinkProvider, FrameFactory resultSink )
	{
		super( selection );

		this.context = browserModel;
		this.location = Preconditions.requireNonNull( storage );
		this.provider = Preconditions.requireNonNull( resultSinkProvider );
		this.resultSink = Preconditions.requireNonNull( resultSink );

		// Subscribes to the selection only after every field is assigned.
		selection.add( this );
	}

	protected boolean isApplicable( BrowserSelection selection )
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// Enabled whenever any item is selected; apply then branches on the item's type.
		return selection.getSelectedItem() != null;
	}

	protected void apply( BrowserSelection selection )
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// Revision nodes are logged as files; any other selected item is cast to ContainerNode and
		// logged as a directory.
		if ( selection.getSelectedItem() instanceof RevisionNode )
		{
			addFile( ( RevisionNode ) selection.getSelectedItem() );
		}
		else
		{
			addEntry( ( ContainerNode ) selection.getSelectedItem() );
		}
	}

	private void addFile( RevisionNode revisionNode )
	{
		RepositoryLocation url = revisionNode.resolveLocation();
		// A null result means the dialog was not confirmed, so no task is started.
		LogOptions options = computeMerge( url );
		if ( options == null )
		{
			return;
		}

		ClientProvider sessionProvider = context.createOperation();
		// The true flag is the only difference from the loader that addEntry builds, which passes
		// false.
		ChangeLoader loader = new ChangeLoader( options, true, null );
		ViewContext viewContext = context.getSettings();

		LogActionContext logContext = LogActionContext.create( provider, location, viewContext.createSession( context ), this.resultSink, viewContext.getPresenter(), context, viewContext.getNotifier() );
		// The node location fills both location slots of LogTask, and the browser's current
		// revision, which may be null, is combined with the URL through ofNullable.
		context.setHandler( new LogTask( RevisionLocation.ofNullable( url, context.getRevision() ), revisionNode.getLocation(), revisionNode.getLocation(), options, logContext, loader, sessionProvider, context.getContext() ) );
	}

	private void addEntry( ContainerNode node )
	{
		RepositoryLocation url = node.resolveLocation();
		LogOptions options = computeMerge( url );

		if ( options == null )
		{
			return;
		}

		ClientProvider sessionProvider = context.createOperation();
		ChangeLoader loader = new ChangeLoader( options, false, null );
		ValueSource valueSource = context.getContext();
		ViewContext viewContext = context.getSettings();
		LogActionContext logContext = LogActionContext.create( provider, location, viewContext.createSession( context ), this.resultSink, viewContext.getPresenter(), context, viewContext.getNotifier() );

		context.setHandler( new LogTask( RevisionLocation.ofNullable( url, context.getRevision() ), node.getLocation(), node.getLocation(), options, logContext, loader, sessionProvider, valueSource ) );
	}

	/**
	 * Shows the shared dialog for url and returns its options, or null when the user does not
	 * confirm.
	 */
	private LogOptions computeMerge( RepositoryLocation url )
	{
		ValueSource valueSource = context.getContext();

		// This value reaches the dialog only when the dialog is first built; later calls compute
		// it, but the existing dialog keeps the first value.
		boolean hasSingleNode = context.getTreeModel().getSelection().getSingleNode() != null;
		if ( merger == null )
		{
			merger = new LogDialog( location, context.getSettings().createSession( context ), false, hasSingleNode, valueSource );
		}

		merger.setFile( url );
		if ( !Dialogs.confirm( merger, valueSource ) )
		{
			return null;
		}
		return merger.getFormatter();
	}

	@Override
	protected void onValidate( Condition condition )
	{
		// The cast assumes the condition is a BrowserSelection; both overrides forward to the
		// typed methods.
		apply( ( BrowserSelection ) condition );
	}

	@Override
	protected boolean isValid( Condition condition )
	{
		return isApplicable( ( BrowserSelection ) condition );
	}
}
