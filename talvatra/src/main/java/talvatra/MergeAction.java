/*
 * Annotates the selected file. apply shows an AnnotateOptionsDialog for the file's location and
 * then sets an AnnotateRunner as the browser handler, with the chosen revision range and the
 * content-tracking and binary flags. The dialog is built once and kept in a field, so its last
 * constructor argument is read from the executor only at that point. A selected item that is not a
 * RevisionNode, an unconfirmed dialog or a null range each end the call without starting anything.
 */
package talvatra;

/**
 * Action which annotates the selected file.
 */
public final class MergeAction extends NodeAction
{
	private final FrameFactory cache;
	private final WindowContext provider;
	private final LogSettingsContext location;
	private final RepositoryBrowserModel session;
	private AnnotateOptionsDialog differ;

	public static MergeAction create( BrowserSelection selection, RepositoryBrowserModel session, WindowContext resultSinkProvider, LogSettingsContext storage, FrameFactory cache )
	{
		if ( !selection.getContext().refresh() )
		{
			return null;
		}

		return new MergeAction( selection, session, storage, resultSinkProvider, cache );
	}

	private MergeAction( BrowserSelection selection, RepositoryBrowserModel session, LogSettingsContext storage, WindowContext resultSinkProvider, FrameFactory cache )
	{
		super( selection );

		this.session = session;
		this.location = Preconditions.requireNonNull( storage );
		this.provider = Preconditions.requireNonNull( resultSinkProvider );
		this.cache = Preconditions.requireNonNull( cache );

		selection.add( this );
	}

	protected boolean isApplicable( BrowserSelection selection )
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// Enabled when getSingleEntry returns a value; apply separately checks getSelectedItem.
		return selection.getSingleEntry() != null;
	}

	protected void apply( BrowserSelection selection )
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// Any selected item that is not a RevisionNode is ignored.
		if ( !( selection.getSelectedItem() instanceof RevisionNode ) )
		{
			return;
		}

		RevisionNode revisionNode = ( RevisionNode ) selection.getSelectedItem();

		ViewContext viewContext = session.getSettings();
		ValueSource context = session.getContext();

		if ( differ == null )
		{
			differ = new AnnotateOptionsDialog(
					location,
					viewContext.createSession(session),
					context,
					viewContext.getExecutor().isValid()
			);
		}
		RepositoryLocation fileLocation = revisionNode.resolveLocation();
		// The cached dialog is retargeted to the current file before each showing.
		differ.setRevisionTarget( fileLocation );

		if ( !Dialogs.confirm( differ, context ) )
		{
			return;
		}

		RevisionRange2 range = differ.computeAnnotation();
		boolean trackContent = differ.isTrackingContent();
		boolean forceBinary = differ.isForceBinary();

		// A null range ends the call even after the dialog is confirmed.
		if ( range == null )
		{
			return;
		}

		ClientProvider sessionProvider = session.createOperation();
		LogActionContext logContext = LogActionContext.create( provider, location, viewContext.createSession( session ), cache, viewContext.getPresenter(), session, viewContext.getNotifier() );
		// The file location is paired with the browser's current revision, which may be null,
		// through ofNullable.
		session.setHandler( new AnnotateRunner( RevisionLocation.ofNullable( fileLocation, session.getRevision() ), range, trackContent, forceBinary, sessionProvider, logContext, context ) );
	}

	@Override
	protected void onValidate( Condition condition )
	{
		apply( ( BrowserSelection ) condition );
	}

	@Override
	protected boolean isValid( Condition condition )
	{
		return isApplicable( ( BrowserSelection ) condition );
	}
}
