/*
 * Collects a relative directory path, a trunk/branches/tags option and a commit message.
 * Backslashes in the name field become slashes before use. visit accepts the name only when
 * RepositoryPath.isValid passes and CreateDirectoryAction.parseValidDirectory returns a value. A
 * RecursionTextBinder joins the name field, and the checkbox when it starts selected, to the
 * message editor, with this dialog's getText as its text source. dismiss asks for a second
 * confirmation when the structure option is on and the base or new path already lies under a
 * trunk, branches or tags directory.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

final class CreateDirectoryDialog2 extends TaskDialog implements RecursionTextSource, ActionVisitor
{
	private final RepositoryPath baseUrl;
	private final ValueSource context;
	private final TextFieldItem nameField;
	private final TextFieldBase locationPanel;
	private final CheckBoxItem structureCheckbox;

	/**
	 * createStructure only sets the checkbox's initial state and decides whether the checkbox is
	 * bound; basePath, editorFactory and valueSource must not be null.
	 */
	public CreateDirectoryDialog2( RepositoryPath basePath, boolean createStructure, EditorFactory editorFactory, ValueSource valueSource )
	{
		super( "Create directory (structure) in the repository", "Enter the name or relative path of the new directory and provide a message used for the commit.", Icons.getCreateDirectoryIcon() );
		if ( basePath == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( editorFactory == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
		if ( valueSource == null )
		{
			throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		}

		baseUrl = basePath;
		context = valueSource;

		nameField = new TextFieldItem( Messages2.getHint() );
		nameField.setColumnCount( 20 );

		locationPanel = editorFactory.createEditor( false, valueSource );

		// This dialog is the binder's RecursionTextSource; syncFromSource is called once, right
		// after the name field is bound.
		RecursionTextBinder binder = new RecursionTextBinder( locationPanel, this );
		binder.bindTo( nameField );
		binder.syncFromSource();

		structureCheckbox = new CheckBoxItem( "Create default project structure for trunk, branches and tags" );
		structureCheckbox.setSelected( createStructure );
		// The checkbox is bound to the binder only when it starts selected; a checkbox that starts
		// cleared stays unbound.
		if ( createStructure )
		{
			structureCheckbox.bindTo( binder );
		}

		setTitle( RepositoryBrowserStrings.getCreateDirectoryTitle() );
		getHeader().setTitle( RepositoryBrowserStrings.getCreateDirectoryLabel() );
		// Registers this dialog as the visitor for the name field, so visit checks that field.
		getRegistrar().registerListeners( nameField, this );
	}

	/**
	 * For base /proj and entry a/b with the structure option on, this returns "Created directory
	 * 'proj/a/b', including trunk, branches, tags."; it returns null for missing or invalid input.
	 */
	public String getText()
	{
		String path = getDirectoryPath();
		if ( path != null && RepositoryPath.isValid( path ) && CreateDirectoryAction.parseValidDirectory( path ) != null )
		{
			// substring(1) drops the leading slash of the absolute path string.
			String relativePath = RepositoryPath.resolve( baseUrl, path ).getPathString().substring( 1 );
			StringBuilder builder = new StringBuilder();
			builder.append( "Created directory '" );
			builder.append( relativePath );
			builder.append( "'" );
			if ( isStructureSelected() )
			{
				builder.append( ", including trunk, branches, tags" );
			}
			builder.append( "." );
			return builder.toString();
		}
		else
		{
			return null;
		}
	}

	@Override
	protected JComponent createContentPanel()
	{
		LayoutContext layoutContext = LayoutContext.create();
		nameField.addTo( layoutContext );
		structureCheckbox.addTo( layoutContext );
		locationPanel.addTo( layoutContext );
		layoutContext.build();

		TableGridGroup group = new TableGridGroup();
		EditorLayouts layout = new EditorLayouts();
		layout.addColumnNoStretch();
		layout.addColumnBetweenEditorComponents();
		layout.addColumnStretchOnResize();

		// Only the first and last input rows join the grid group; the final row stretches on
		// resize with a value of 30.
		layout.addRowNoStretch( 0, group );
		layout.addRowBetweenComponents();
		layout.addRowNoStretch();
		layout.addRowBetweenComponents();
		layout.addRowNoStretch();
		layout.addRowBetweenComponents();
		layout.addRowNoStretch( 0, group );
		layout.addRowStretchOnResize( 30 );

		layout.addEditor( nameField, 0, 0 );
		layout.addComponent( WrappingTextLabel.createLabel( CreateDirectoryStrings.getExampleHint(), SystemFonts.getSmallFont() ), 2, 2 );
		layout.addComponent( structureCheckbox.getComponent(), 4, 0, 1, 3, true, true, true, false );
		layout.addComponent( locationPanel.getComponent(), 6, 0, 1, 3, true, true, true, false );
		layout.addComponent( locationPanel.getLabelComponent(), 7, 0, 1, 3 );

		JComponent container = layout.getContainer();
		if ( container == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return container;
	}

	public void visit( FormElement element ) throws ValidationException
	{
		// Only the name field is checked: null text fails without a message, and an invalid path
		// fails with one.
		if ( element == nameField )
		{
			String path = getDirectoryPath();
			if ( path == null )
			{
				throw new ValidationException();
			}

			if ( !RepositoryPath.isValid( path ) || CreateDirectoryAction.parseValidDirectory( path ) == null )
			{
				throw new ValidationException( "Please enter a valid directory path." );
			}
		}
	}

	@Override
	protected void dismiss()
	{
		// getDirectoryPathValue must be non-null here, which requireNonNull enforces.
		if ( isStructureSelected() )
		{
			RepositoryPath newPath = Preconditions.requireNonNull( getDirectoryPathValue() );
			// If the user declines this extra confirmation, the method returns without calling
			// super.dismiss.
			if ( ( isInTrunkBranchesTags( baseUrl ) || isInTrunkBranchesTags( newPath ) ) && !Dialogs.confirm( getTitle(), "Are you sure you want to create directories 'trunk', 'branches' and 'tags'?", "It looks like the directory is already within a trunk, branches or tags directory.", "Create Directories", true, context ) )
			{
				return;
			}
		}
		super.dismiss();
	}

	private boolean isInTrunkBranchesTags( RepositoryPath path )
	{
		if ( path == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// Walks from path up through its parents and compares each segment's lowercased name;
		// /proj/Trunk/src matches at Trunk.
		for ( RepositoryPath current = path; current != null; current = current.getParent() )
		{
			String name = current.getName().toLowerCase();
			if ( CompareUtils.equalsNullSafe( ( Object ) name, ( Object ) "trunk" ) || CompareUtils.equalsNullSafe( ( Object ) name, ( Object ) "branches" ) || CompareUtils.equalsNullSafe( ( Object ) name, ( Object ) "tags" ) )
			{
				return true;
			}
		}

		return false;
	}

	public RepositoryPath getDirectoryPathValue()
	{
		// Parses the normalised field text; dismiss requires a non-null result when the structure
		// option is selected.
		return CreateDirectoryAction.parseValidDirectory( getDirectoryPath() );
	}

	public String getCommitMessage()
	{
		// The commit message is the editor's trimmed text.
		return locationPanel.getTrimmedText();
	}

	private String getDirectoryPath()
	{
		String text = nameField.getTextOrNull();
		// Backslashes become forward slashes, so a\b is read as a/b; null text stays null.
		return text != null ? text.replace( '\\', '/' ) : text;
	}

	public boolean isStructureSelected()
	{
		return structureCheckbox.isSelected();
	}
}
