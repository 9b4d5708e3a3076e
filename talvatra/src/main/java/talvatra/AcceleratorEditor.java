/*
 * Edits keyboard accelerators for menu actions in a table that has an optional Window column, then
 * Menu Item, Accelerator and Default columns, plus a key-stroke field and Assign, Clear and Reset
 * buttons. applyRows fills the table by running an AcceleratorCollector over each context's menus.
 * Edits change only the row objects until applyChanges writes every row's stroke back into its own
 * stroke map. The table selection drives updateAcceleratorField. Assign and updateMessage check
 * the field's stroke against other rows that share a stroke map and report clashes through the
 * abstract setMessage.
 */
package talvatra;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

public abstract class AcceleratorEditor implements ComponentProvider3
{
	/**
	 * The rows are AcceleratorAction objects, which every column, action and helper here casts to.
	 */
	final FilteredColumnModel table;

	final AcceleratorField acceleratorField;

	private final Action2 assignAction;
	private final Action2 clearAction;
	private final Action2 resetAction;
	private final ValueSource context;

	protected abstract void setMessage( String s );

	public static AcceleratorEditor create( boolean windowCol, ValueSource context )
	{
		// The label is given placeholder text while UiUtils.fixCurrentSize runs and is emptied
		// afterwards, so the size it fixes is based on a line of text rather than on an empty
		// label.
		final JLabel messageLabel = new BaseLabel( "Default message" );

		UiUtils.fixCurrentSize( messageLabel );
		messageLabel.setText( null );

		return new MessageAcceleratorEditor( windowCol, context, messageLabel );
	}

	public static String getAssignName()
	{
		return "Assign";
	}

	public AcceleratorEditor( final boolean columnForWindow, ValueSource context )
	{
		this.context = Preconditions.checkNotNull( context );
		final List columns = new ArrayList();

		// Columns appear in the order they are added: Window only when columnForWindow is true,
		// then Menu Item, Accelerator and Default.
		if ( columnForWindow )
		{
			columns.add( new WindowColumn( this, "Window" ) );
		}

		columns.add( new MenuItemColumn( this, "Menu Item" ) );

		columns.add( new AcceleratorColumn( this, "Accelerator" ) );

		columns.add( new DefaultColumn( this, "Default" ) );

		table = FilteredColumnModel.create( columns, true );

		final FileTable acceleratorTable = FileTable.create( table );

		acceleratorField = new AcceleratorField( "Accelerator" );

		acceleratorTable.getSelectionModel().addListSelectionListener( new AcceleratorTableListener( this ) );

		// ClearAcceleratorListener only resets the field's modified flag. It changes no row.
		DoubleClickAdapter.installWithKey( acceleratorTable, new ClearAcceleratorListener( this ), KeyStroke.getKeyStroke( KeyEvent.VK_F2, 0 ) );

		TableRowFinder.install( acceleratorTable, new AcceleratorRowFinder( this, acceleratorTable ) );

		final AcceleratorSelection selection = new AcceleratorSelection( table, acceleratorField );

		// The three actions are created and registered with the selection through addAction before
		// the selection listener is added and single selection is turned on.
		assignAction = createAssignAction( selection );
		clearAction = createClearAction( selection );
		resetAction = createResetAction( selection );

		selection.addSelectionListener( new AcceleratorSelectionListener( this, selection ) );
		selection.setSingleSelection( true );

		// The table has no rows yet, so the selection is empty and this leaves the field empty and
		// disabled.
		updateAcceleratorField();
	}

	/**
	 * With no stroke in the field the message is cleared. Otherwise it names the rows of the same
	 * stroke map that already use that stroke, or clears the message when there are none.
	 */
	void updateMessage( AcceleratorSelection selection )
	{
		final KeyStroke keyStroke = acceleratorField.getKeyStroke();

		if ( keyStroke == null )
		{
			setMessage( null );
			return;
		}

		final List dups = findConflicts( selection.getSelectedItems(), keyStroke );

		setMessage( buildConflictMessage( dups ) );
	}

	/**
	 * Only the first clash is named. For example, duplicates A and B give "This accelerator is
	 * already used for A and other menu items."
	 */
	private String buildConflictMessage( List dups )
	{
		if ( dups.isEmpty() )
		{
			return null;
		}

		final StringBuilder text = new StringBuilder();
		text.append( "This accelerator is already used for " );
		text.append( ( (AcceleratorAction) dups.get( 0 ) ).getName() );
		if ( dups.size() > 1 )
		{
			text.append( " and other menu items" );
		}
		text.append( "." );

		return text.toString();
	}

	/**
	 * Gives at most one duplicate per selected row, in selection order, because findDuplicate
	 * stops at its first match.
	 */
	private List findConflicts( Set selectedItems, KeyStroke keyStroke )
	{
		final List dups = new ArrayList();

		for ( Iterator iterator = selectedItems.iterator(); iterator.hasNext(); )
		{
			final AcceleratorAction action = (AcceleratorAction) iterator.next();
			final AcceleratorAction dup = findDuplicate( keyStroke, action, table.getRows() );

			if ( dup != null )
			{
				dups.add( dup );
			}
		}

		return dups;
	}

	public JComponent getComponent()
	{
		// Nine columns (fixed, editor gap, stretching, then gap/fixed pairs) and three rows
		// (stretching, gap, fixed).
		final EditorLayouts layout = new EditorLayouts();

		layout.addColumnNoStretch();
		layout.addColumnBetweenEditorComponents();
		layout.addColumnStretchOnResize();
		layout.addColumnBetweenComponents();
		layout.addColumnNoStretch();
		layout.addColumnBetweenComponents();
		layout.addColumnNoStretch();
		layout.addColumnBetweenComponents();
		layout.addColumnNoStretch();

		layout.addRowStretchOnResize();
		layout.addRowBetweenComponents();
		layout.addRowNoStretch();

		// The table panel spans all nine columns of row 0. Row 2 holds the field from column 0 and
		// the buttons in the fixed columns 4, 6 and 8.
		layout.addComponent( ChangeDetailPanel.create( table.getTable(), 3, 12, 300, 400 ), 0, 0, 1, 9 );

		layout.addEditor( acceleratorField, 2, 0 );
		layout.addComponent( ButtonFactory.create( assignAction ), 2, 4 );
		layout.addComponent( ButtonFactory.create( clearAction ), 2, 6 );
		layout.addComponent( ButtonFactory.create( resetAction ), 2, 8 );

		return layout.getContainer();
	}

	public String getTitle()
	{
		return "Accelerators";
	}

	/**
	 * Writes every row's stroke, including null for a cleared row, into the stroke map the row
	 * came from. Rows from several contexts each go back to their own map.
	 */
	public void applyChanges()
	{
		final List items = table.getRows();

		for ( int i = 0; i < items.size(); i++ )
		{
			AcceleratorAction action = (AcceleratorAction) items.get( i );
			action.getKeyStrokes().setKeyStroke( action.getActionId(), action.getKeyStroke() );
		}
	}

	public void applyRow( AcceleratorContext actionsProvider )
	{
		applyRows( Collections.singletonList( actionsProvider ) );
	}

	/**
	 * All contexts feed one list, so the table is replaced once with every context's rows in
	 * traversal order. An empty list of contexts empties the table.
	 */
	public void applyRows( List actionsProviders )
	{
		final List rows = new ArrayList();

		for ( Iterator iterator = actionsProviders.iterator(); iterator.hasNext(); )
		{
			final AcceleratorContext actionsProvider = (AcceleratorContext) iterator.next();

			final KeyStrokeMap strokeMap = actionsProvider.getKeyStrokes();

			final MenuTraversal menuTraversal = actionsProvider.getActions();
			final ActionNameResolver nameResolver = actionsProvider.getNameResolver();
			final Map map = actionsProvider.getActionMap();

			menuTraversal.traverse( new AcceleratorCollector( this, nameResolver, rows, strokeMap, menuTraversal, map ) );
		}

		table.setRows( rows );
	}

	/**
	 * The field is enabled only when the selection is non-empty and no two selected rows share a
	 * stroke map. It then shows the stroke they all have, or nothing when the strokes differ.
	 */
	final void updateAcceleratorField()
	{
		final List selectedItems = SelectionUtils.getSelectedItems( table.getTable() );

		if ( hasUniqueMenuItems( selectedItems ) )
		{
			acceleratorField.setKeyStroke( commonStroke( selectedItems ) );
			acceleratorField.setEnabled( true );
		}
		else
		{
			acceleratorField.setKeyStroke( null );
			acceleratorField.setEnabled( false );
		}
	}

	private Action2 createAssignAction( final AcceleratorSelection selection )
	{
		final NodeAction action = new AssignAction( this, selection );

		action.setName( getAssignName() );

		selection.addAction( action );

		return action;
	}

	private Action2 createClearAction( final TableSelection selection )
	{
		final TableRowAction action = new ClearAction( this, selection );

		action.setName( "Clear" );

		selection.addAction( action );

		return action;
	}

	private Action2 createResetAction( final TableSelection selection )
	{
		final TableRowAction action = new ResetAction2( this, selection );

		action.setName( "Reset" );

		selection.addAction( action );

		return action;
	}

	/**
	 * A stroke must be in the field, which AssignAction's isAllowed ensures before calling this.
	 */
	void assignAccelerator( Set selectedItems )
	{
		final KeyStroke keyStroke = acceleratorField.getKeyStroke();

		Preconditions.checkNotNull( keyStroke );

		final List dups = findConflicts( selectedItems, keyStroke );

		if ( dups.size() > 0 )
		{
			final String message = buildConflictMessage( dups );

			// The answer decides the outcome: YES clears the clashing rows first, and NO keeps
			// them, so the stroke becomes shared. Any other answer returns before anything
			// changes.
			final int result = Dialogs.choose( getTitle(), "Other menu items have this accelerator assigned. Should their accelerator be cleared?", message, "Clear Others", "Keep Others", false, context );

			if ( result == QuestionDialog.YES )
			{
				for ( Iterator iterator = dups.iterator(); iterator.hasNext(); )
				{
					AcceleratorAction dup = (AcceleratorAction) iterator.next();

					dup.setKeyStroke( null );
				}
			}
			else if ( result != QuestionDialog.NO )
			{
				return;
			}
		}

		for ( Iterator iterator = selectedItems.iterator(); iterator.hasNext(); )
		{
			final AcceleratorAction action = (AcceleratorAction) iterator.next();
			action.setKeyStroke( keyStroke );
		}

		// Refreshes the table so that both the assigned rows and any cleared rows redraw.
		table.refresh();
	}

	/**
	 * Only rows whose stroke map is the same object count, so equal strokes in different contexts
	 * are allowed. The row itself is skipped, and the first match in table order is returned.
	 */
	private AcceleratorAction findDuplicate( KeyStroke keyStroke, AcceleratorAction action, Iterable items )
	{
		for ( Iterator i = items.iterator(); i.hasNext(); )
		{
			final AcceleratorAction otherItem = (AcceleratorAction) i.next();
			if ( otherItem == action )
			{
				continue;
			}

			if ( otherItem.getKeyStrokes() == action.getKeyStrokes() && keyStroke.equals( otherItem.getKeyStroke() ) )
			{
				return otherItem;
			}
		}

		return null;
	}

	/**
	 * Example: strokes Ctrl+S and Ctrl+S give Ctrl+S, while Ctrl+S and null give null. An empty
	 * list, or rows that are all null, also give null, because comparisons are null-safe.
	 */
	private KeyStroke commonStroke( List selected )
	{
		boolean first = true;
		KeyStroke keyStroke = null;

		for ( Iterator i = selected.iterator(); i.hasNext(); )
		{
			final AcceleratorAction action = (AcceleratorAction) i.next();

			if ( first )
			{
				first = false;
				keyStroke = action.getKeyStroke();
			}
			else if ( !CompareUtils.equalsNullSafe( action.getKeyStroke(), keyStroke ) )
			{
				return null;
			}
		}

		return keyStroke;
	}

	/**
	 * Example: rows from maps M1 and M2 give true. Rows from M1, M2, M1 give false at the third
	 * row, because the set add fails. An empty collection gives false.
	 */
	static boolean hasUniqueMenuItems( Collection selectedItems )
	{
		if ( selectedItems.isEmpty() )
		{
			return false;
		}

		final Set strokeMaps = new HashSet();

		for ( Iterator iterator = selectedItems.iterator(); iterator.hasNext(); )
		{
			final AcceleratorAction item = (AcceleratorAction) iterator.next();
			final boolean added = strokeMaps.add( item.getKeyStrokes() );

			if ( !added )
			{
				return false;
			}
		}

		return true;
	}
}
