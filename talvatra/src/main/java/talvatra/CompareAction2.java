/*
 * Compares two selected browser items. When exactly two revision entries are selected, each is
 * fixed to its own node value and a CompareRevisionsTask starts at once without a dialog.
 * Otherwise two container nodes must be selected. A CompareOptionsDialog then lets the user swap
 * them, choose a depth and set ignore-ancestry before a DiffStatusTask is set as the browser
 * handler. Entry pairs take precedence over node pairs in both isApplicable and apply.
 */
package talvatra;

import java.util.List;

/**
 * Action for comparing two selected entries or two selected directories.
 */
public final class CompareAction2 extends NodeAction
{
	private final ServiceContext options;
	private final WorkingCopyContext2 comparator;
	private final RecursionSettingsSource config;
	private final RepositoryBrowserModel session;

	/**
	 * Returns null instead of an action when the selection's context does not refresh.
	 */
	public static CompareAction2 create( BrowserSelection selection, RepositoryBrowserModel session, WorkingCopyContext2 formatter, RecursionSettingsSource recursionSettings, ServiceContext repositoryInfo )
	{
		if ( !selection.getContext().refresh() )
		{
			return null;
		}

		return new CompareAction2( selection, session, formatter, recursionSettings, repositoryInfo );
	}

	private CompareAction2( BrowserSelection selection, RepositoryBrowserModel session, WorkingCopyContext2 workingCopyContext, RecursionSettingsSource recursionSettings, ServiceContext serviceContext )
	{
		super( selection );

		this.session = session;
		this.config = recursionSettings;

		comparator = Preconditions.requireNonNull( workingCopyContext );
		options = Preconditions.requireNonNull( serviceContext );

		selection.add( this );
	}

	protected boolean isApplicable( BrowserSelection selection )
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// Entry pairs are checked first, in the same order apply uses to pick its branch.
		if ( selection.getSelectedEntries().size() == 2 )
		{
			return true;
		}

		return selection.getSelectedNodes().size() == 2;
	}

	protected void apply( BrowserSelection selection )
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		List list = selection.getSelectedEntries();

		if ( list.size() == 2 )
		{
			RevisionNode leftNode = ( RevisionNode ) list.get( 0 );
			RevisionNode rightNode = ( RevisionNode ) list.get( 1 );
			// Each side pairs the node's resolved location with its getWeight value.
			FixedRevisionLocation leftLocation = new FixedRevisionLocation( leftNode.resolveLocation(), leftNode.getWeight() );
			FixedRevisionLocation rightLocation = new FixedRevisionLocation( rightNode.resolveLocation(), rightNode.getWeight() );

			// The list order decides which entry becomes the left side.
			CompareRevisionsTask.start( new RevisionPair( leftLocation, rightLocation ), session, session.createOperation(), session.getContext(), comparator, PathFormatter2.DEFAULT, SizedFrame.createFactory( options.getPreferences().getManager() ), session.getSettings().getPresenter() );
		}
		else
		{
			List nodes = selection.getSelectedNodes();
			// Reaching this branch means no entry pair was selected, so isApplicable must have
			// seen two nodes; this check enforces that precondition.
			Preconditions.checkState( nodes.size() == 2 );

			ValueSource context = session.getContext();

			CompareOptionsDialog dialog = new CompareOptionsDialog( ( ContainerNode ) nodes.get( 0 ), ( ContainerNode ) nodes.get( 1 ), config, context );
			if ( !Dialogs.confirm( dialog, context ) )
			{
				return;
			}

			// The sides are read back from the dialog because its swap button may have exchanged
			// them.
			ContainerNode left = dialog.getLeft();
			ContainerNode right = dialog.getRight();
			SvnDepth2 depth = dialog.getFormatter();
			boolean ignoreAncestry = dialog.isIgnoreAncestry();

			// Each side's weight is boxed into a Long, next to its resolved location.
			PatchDiffSpec spec = new PatchDiffSpec( left.resolveLocation(), new Long(left.getWeight()), right.resolveLocation(), new Long(right.getWeight()), depth, ignoreAncestry );
			session.setHandler( new DiffStatusTask( spec, options, session.createOperation(), session.getContext() ) );
		}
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
