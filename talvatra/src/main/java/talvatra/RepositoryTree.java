/*
 * Text field model for a path relative to a base repository location, built on
 * AbstractRevisionModel. The two factories differ in where the base comes from. create follows a
 * RepositoryLocationField through FolderRefreshListener, and createFromTree follows the selected
 * profile of a ChangeSetListModel through SelectionListener5. Both register the listener and fire
 * it once by hand, so the base is set at once. formatPath and resolvePath convert between absolute
 * locations and the relative text, applyLocation does nothing, and the remaining public methods
 * forward to inherited operations.
 */
package talvatra;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * A text field holding a repository path relative to a base repository location.
 */
public final class RepositoryTree extends AbstractRevisionModel
{
	public static RepositoryTree create( String label,
									 ViewContext windowManager,
									 RepositoryLocationField select,
									 ValueSource contextProvider,
									 boolean editable )
	{
		RepositoryTree panel = new RepositoryTree( label, windowManager, contextProvider, editable );
		MessageListener listener = new FolderRefreshListener( panel, select );
		select.addListener( listener );
		// Fired once by hand so the tree takes the field's current location before any change
		// message arrives.
		listener.onMessage( select );
		return panel;
	}

	public static RepositoryTree createFromTree( String label,
											 ViewContext windowManager,
											 ChangeSetListModel profileWrapper,
											 ValueSource contextProvider,
											 boolean editable )
	{
		RepositoryTree panel = new RepositoryTree( label, windowManager, contextProvider, editable );
		MessageListener listener = new SelectionListener5( profileWrapper, panel );
		profileWrapper.addListener( listener );
		// Same start-up step as in create: the tree is set from the currently selected profile at
		// once.
		listener.onMessage( profileWrapper );
		return panel;
	}

	/**
	 * Accepts only paths which lie directly below the repository root.
	 */
	public static void checkRootUrl( TextFieldBase textField, String errorTitle ) throws ValidationException
	{
		String url = textField.getTrimmedText();
		// The trimmed text must be valid and its parent must be ROOT: /proj passes, while
		// /proj/trunk fails.
		if ( !RepositoryPath.isValid( url ) || !RepositoryPath.ROOT.equals( RepositoryPath.of( url ).getParent() ) )
		{
			throw new ValidationException( errorTitle );
		}
	}

	private RepositoryTree( String label, ViewContext windowManager, ValueSource contextProvider, boolean editable )
	{
		this( new TextFieldItem( label ), windowManager, contextProvider, editable );
	}

	private RepositoryTree( TextFieldItem repositoryLocationField, ViewContext clientProvider, ValueSource valueSource, boolean editable )
	{
		super( repositoryLocationField, clientProvider, false, editable, false, valueSource, true );

		repositoryLocationField.setColumnCount( 30 );
	}

	@Override
	protected void applyLocation( RepositoryLocation url )
	{
	}

	@Override
	protected String formatPath( RepositoryLocation baseLocation, RepositoryLocation absolutePath )
	{
		// A null relative path gives null text.
		RepositoryPath relativePath = absolutePath.relativeTo( baseLocation );
		return relativePath != null ? relativePath.getPathString() : null;
	}

	@Override
	protected RepositoryLocation resolvePath( RepositoryLocation baseLocation, String path )
	{
		// Empty text or a missing base gives no location rather than an error.
		if ( Strings.nullIfEmpty( path ) == null || baseLocation == null )
		{
			return null;
		}

		if ( !RepositoryPath.isValidRelativePath( path ) )
		{
			// Non-empty text that is not a valid relative path throws, with the path in the
			// message.
			throw new ClientException( "Invalid path '" + path + "'." );
		}

		// Base /repo and text trunk/src give /repo/trunk/src.
		return baseLocation.append( RepositoryPath.of( path ) );
	}

	public void loadPath( RepositoryPath newLeftPath )
	{
		// A null path clears the field to an empty string.
		setText( newLeftPath != null ? newLeftPath.getPathString() : "", null );
	}

	// The names the path choosers call (PathChooserPanel, RepositoryDiffPanel, PatchSourceProvider2)
	// lead to the operations of AbstractRevisionModel and CheckableField.

	public void initialize()
	{
		clearInput();
	}

	public void setEnabled( boolean enabled )
	{
		setEnabled2( enabled );
	}

	/**
	 * A field is active while it holds a path; the patch form then browses its log rather than the
	 * other field's.
	 */
	public boolean isActive()
	{
		// Active exactly when the path text is non-empty.
		return Strings.nullIfEmpty( getPathString() ) != null;
	}

	public RevisionLocation getLocation( boolean hasRevision ) throws ValidationException2
	{
		// getLocation and getSelectedRevision both resolve through resolveTarget and may throw
		// ValidationException2.
		return resolveTarget( hasRevision );
	}

	public RevisionLocation getSelectedRevision( boolean hasRevision ) throws ValidationException2
	{
		return resolveTarget( hasRevision );
	}

	public RevisionLocation getRevisionLocation( boolean hasRevision )
	{
		// Uses findTarget and declares no checked exception, unlike the two methods above.
		return findTarget( hasRevision );
	}

	public void validatePath( boolean parseRevision ) throws ValidationException
	{
		validate( parseRevision );
	}

	public void setAllowedTypes( boolean directories, boolean files )
	{
		setFlags( directories, files );
	}

	public void reload( boolean directories, boolean files )
	{
		// Does the same as setAllowedTypes: both only set the directory and file flags.
		setFlags( directories, files );
	}

	public Revision2 getUrl()
	{
		return getPath();
	}

	public void setUrl( Revision2 revision )
	{
		setPath( revision );
	}

	public LabeledField getUrlField()
	{
		return getField();
	}

	public JComponent getTree()
	{
		return getFieldLabel();
	}

	public AbstractButton getButton()
	{
		return getToggle();
	}

}
