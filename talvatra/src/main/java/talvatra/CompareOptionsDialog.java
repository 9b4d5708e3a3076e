/*
 * Shows two directory nodes read-only, lets the user swap them, and collects a recursion depth and
 * an ignore-ancestry flag. Every field is assigned and filled before initialize, the last step of
 * the constructor, is called. leftEntry and rightEntry are package-visible so SwapAction can
 * exchange them and then call updateFields to refresh the shown names. After confirmation, callers
 * read the results through getLeft, getRight, getFormatter and isIgnoreAncestry.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.UISpacings;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Confirms the two directories to compare. Offers a swap button, a depth choice and an ignore-ancestry
 * checkbox.
 */
final class CompareOptionsDialog extends TaskDialog
{
	private final ReadOnlyField leftField;
	private final ReadOnlyField rightField;
	private final CheckBoxItem ignoreAncestryOption;
	private final RecursionOptionsPanel filterPanel;
	/**
	 * Package-visible so SwapAction can exchange the sides directly; updateFields must follow any
	 * change to either field.
	 */
	ContainerNode leftEntry;
	ContainerNode rightEntry;

	public CompareOptionsDialog( ContainerNode left, ContainerNode right, RecursionSettingsSource recursionSettings, ValueSource context )
	{
		super( "Compare directories", "Configure how directories should be compared" );
		if ( left == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( right == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		if ( recursionSettings == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
		if ( context == null )
		{
			throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		}

		leftEntry = left;
		rightEntry = right;

		leftField = ReadOnlyField.create( "Left Directory" );
		leftField.setColumns(30);

		rightField = ReadOnlyField.create( "Right Directory" );
		rightField.setColumns( 30 );

		// Needs leftField and rightField to exist already, which is why it comes after both are
		// created.
		updateFields();

		filterPanel = new RecursionOptionsPanel( recursionSettings, context );
		ignoreAncestryOption = new CheckBoxItem( CompareStrings2.getChangesDefaultLabel() );
		setTitle( CompareStrings2.getFullTitle() );
		getHeader().setTitle( CompareStrings2.getCompareName() );

		// Called last, once every field of the dialog is assigned.
		initialize();
	}

	@Override
	protected JComponent createContentPanel()
	{
		// The swap button runs SwapAction, which exchanges the entries held by this dialog.
		JButton button = ButtonFactory.createButton( createSwapAction() );

		LayoutContext layoutContext = LayoutContext.create();
		leftField.addTo( layoutContext );
		rightField.addTo( layoutContext );
		layoutContext.addButton( button );
		ignoreAncestryOption.addTo( layoutContext );
		filterPanel.addTo( layoutContext );
		layoutContext.build();

		TableGridGroup group = new TableGridGroup();
		EditorLayouts layout = new EditorLayouts();
		// Column 0 joins the grid group, columns 1 and 3 are gaps, and only column 2 stretches
		// when the dialog is resized.
		layout.addColumnNoStretch( 0, group );
		layout.addColumnBetweenEditorComponents();
		layout.addColumnStretchOnResize();
		layout.addColumnBetweenEditorComponents();
		layout.addColumnNoStretch();

		layout.addRowNoStretch();
		layout.addRowStretchIfRequired( UISpacings.getInstance().getGapY() );
		layout.addRowNoStretch();
		layout.addRowSeparator();
		layout.addRowNoStretch();
		layout.addRowBetweenComponents();
		layout.addRowNoStretch();

		layout.addEditor( leftField, 0, 0 );
		layout.addEditor( rightField, 2, 0 );

		// The swap button spans three rows next to both path fields; the depth panel and the
		// ignore-ancestry box each span all five columns.
		layout.addComponent( button, 0, 4, 3, 1, false, true, false, true );
		layout.addComponent( filterPanel.createComponent( group ), 4, 0, 1, 5 );
		layout.addComponent( ignoreAncestryOption.getComponent(), 6, 0, 1, 5, true, true, true, false );

		JComponent container = layout.getContainer();
		if ( container == null )
		{
			// Enforces the non-null return contract of the overridden method.
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return container;
	}

	public boolean isIgnoreAncestry()
	{
		return ignoreAncestryOption.isSelected();
	}

	/**
	 * Returns the depth selected in the recursion panel.
	 */
	public SvnDepth2 getFormatter()
	{
		return filterPanel.getSelected();
	}

	public ContainerNode getLeft()
	{
		return leftEntry;
	}

	public ContainerNode getRight()
	{
		return rightEntry;
	}

	private Action2 createSwapAction()
	{
		Action2 swapAction = new SwapAction( this );
		swapAction.setLabel( "Swap" );
		return swapAction;
	}

	/**
	 * Refreshes both read-only fields from the current entries; call it after any change to
	 * leftEntry or rightEntry.
	 */
	final void updateFields()
	{
		leftField.setText( leftEntry.getName() );
		rightField.setText( rightEntry.getName() );
	}
}
