/*
 * Creates a new directory, optionally with trunk, branches and tags, under the single selected
 * node. apply refuses while the browser shows a fixed revision rather than HEAD. It preselects the
 * structure option unless the branch/tag layout already recognises the parent. It then asks
 * CreateDirectoryDialog2 for the path, the structure choice and the commit message. On
 * confirmation it sets a CreateDirectoriesTask as the browser handler, together with a listing
 * task for the new path.
 */
package talvatra;

import java.util.Collections;

/**
 * An action which is used to create a new directory in the repository.
 */
public final class CreateDirectoryAction2 extends NodeAction
{
	private final RepositoryBrowserModel context;

	/**
	 * Builds the action on the tree's current selection and gives it a label, description and
	 * icon.
	 */
	public static Action2 createAction( RepositoryBrowserModel context )
	{
		if ( context == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		Action2 action = new CreateDirectoryAction2( context.getTreeModel().getSelection(), context );
		action.setLabel( RepositoryBrowserStrings.getCreateDirMnemonic() );
		action.setDescription( RepositoryBrowserStrings.getCreateDirDescription() );
		action.setIcon( Icons.getSmallCreateDirectoryIcon() );
		return action;
	}

	public CreateDirectoryAction2( BrowserSelection selection, RepositoryBrowserModel context )
	{
		super( selection );

		if ( context == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}

		this.context = context;

		// Unlike the factory-built actions, no refresh check runs before registering with the
		// selection.
		selection.add( this );
	}

	protected boolean isApplicable( BrowserSelection selection )
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// Enabled only when getSingleNode returns a node.
		return selection.getSingleNode() != null;
	}

	protected void apply( BrowserSelection selection )
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		RepositoryPath parentPath = Preconditions.requireNonNull( selection.getSingleNode() ).getRepositoryEntry();
		ValueSource valueSource = this.context.getContext();
		// The browser's base URL must be set; the selected node's path is resolved against it to
		// give the parent location.
		RepositoryLocation parentLocation = Preconditions.requireNonNull( this.context.getUrl() ).resolve( parentPath );
		Long revision = this.context.getRevision();

		// A non-null revision means a past state is shown; for revision 42 the notice names
		// revision 42 and nothing is created.
		if ( revision != null )
		{
			Dialogs.showNotice( RepositoryBrowserStrings.getCreateDirectoryTitle(), "Creating a directory is only possible if the HEAD is showing.", "Currently, the repository state at revision " + revision + " is shown.", valueSource );
			return;
		}

		// Structure creation is preselected and turned off only when a layout exists, has a
		// resolver, and that resolver recognises parentLocation.
		boolean createStandardDirs = true;
		TagBranchLayout layout = this.context.getSettings().getContext().getLayout( parentLocation, false );
		if ( layout != null )
		{
			BranchTagResolver resolver = layout.getResolver();
			if ( resolver != null && resolver.isKnownLocation( parentLocation ) )
			{
				createStandardDirs = false;
			}
		}

		CreateDirectoryDialog2 dialog = new CreateDirectoryDialog2( parentPath, createStandardDirs, this.context.getSettings().getNotifier(), valueSource );
		if ( !Dialogs.confirm( dialog, valueSource ) )
		{
			return;
		}

		RepositoryPath newPath = dialog.getDirectoryPathValue();
		boolean createStructure = dialog.isStructureSelected();
		String message = dialog.getCommitMessage();

		// The listing targets parentPath joined with the entered path; for example, parent /proj
		// and entry a/b give /proj/a/b.
		AbstractProjectTask listTask = this.context.listEntries( RepositoryPath.resolve( parentPath, newPath ), Collections.emptyList() );
		// The listing task goes to CreateDirectoriesTask along with the parent location, the
		// entered path, the structure flag and the message.
		this.context.setHandler( new CreateDirectoriesTask( parentLocation, newPath, createStructure, message, this.context.createOperation(), valueSource, listTask ) );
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
