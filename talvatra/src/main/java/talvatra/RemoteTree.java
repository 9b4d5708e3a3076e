package talvatra;

/**
 * Field holding an absolute repository location. The base location is ignored when formatting and
 * resolving.
 */
public class RemoteTree extends AbstractRevisionModel
{
	private final WorkingCopyHolder repository;
	private final ProfileEditorContext profileContext;
	private final ValueSource valueSource;

	public static RemoteTree create( String title, WorkingCopyHolder provider, ViewContext windowManager, ValueSource contextProvider, boolean selectTargetOnly )
	{
		TextFieldItem textField = new TextFieldItem( title );
		textField.setColumnCount( 30 );

		return new RemoteTree( textField, provider, windowManager, contextProvider, selectTargetOnly, false, true );
	}

	protected RemoteTree( TextFieldBase repositoryLocationEdit,
	                      WorkingCopyHolder workingCopyForOperationProvider,
	                      ViewContext windowManager,
	                      ValueSource contextProvider,
	                      boolean selectTarget,
						  boolean hasCurrentProfile,
						  boolean allowDiffUpdate )
	{
		super( repositoryLocationEdit, windowManager, true, selectTarget, hasCurrentProfile, contextProvider, allowDiffUpdate );

		// Both providers are required, so null fails here at construction rather than later.
		repository = Preconditions.requireNonNull( workingCopyForOperationProvider );
		profileContext = windowManager.getClient();
		valueSource = Preconditions.requireNonNull( contextProvider );
	}

	/**
	 * A given location is passed through a matching or newly created profile, so the field shows
	 * that profile's URL. With no location, or when no profile can be made for its protocol, the
	 * user picks one in a dialog. The dialog is preselected with the working copy's profile when a
	 * working copy exists.
	 */
	@Override
	protected void applyLocation( RepositoryLocation location )
	{
		RepositoryProfiles profiles = profileContext.getProfileList();
		try
		{
			if ( location != null )
			{
				RepositoryProfile profile = profiles.findProfileByUrl( location );
				if ( profile == null )
				{
					profile = RepositoryProfileFactory.create(profiles.getSettingsStore(), location );
				}

				setLocation( profile.getSvnUrl() );
				return;
			}
		}
		catch ( ClientException e )
		{
			// Ignore
		}

		WorkingCopy workingCopy = repository.getWorkingCopy();
		RepositoryProfile profile = null;
		if ( workingCopy != null )
		{
			profile = RepositoryProfileLoader.load( workingCopy, profiles );
		}

		RepositorySelectionPanel selectionPanel = new RepositorySelectionPanel( profileContext, profile );
		if ( !Dialogs.confirm( selectionPanel, valueSource ) )
		{
			// Cancelling leaves the current location unchanged.
			return;
		}
		setLocation( selectionPanel.getFormatter() );
	}

	@Override
	protected String formatPath( RepositoryLocation baseLocation, RepositoryLocation absolutePath )
	{
		return absolutePath.toDisplayString();
	}

	@Override
	protected RepositoryLocation resolvePath( RepositoryLocation baseLocation, String path )
	{
		return RepositoryLocation.create( path );
	}

	public void setPath( String path )
	{
		setText( path, null );
	}

	public String getTitle()
	{
		return getPathString();
	}
}
