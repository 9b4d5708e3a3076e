package com.miratra.q.gui.layout;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * @see TableGridLayout
 */
public class TableGridLayoutFactory {
	private final TableGridLayout layout;
	private final JComponent container;

	/**
	 * Checks whether it called in Event-Dispatch-Thread OR method is called from the component which may
	 * operate with {@code JComponent}.
	 * @return <code>true</code>, if it is called in EDT.
	 * 		   <code>false</code>, if it is not called in EDT and not called from {@code JComponent}
	 */
	public static boolean isEDTorEDTLike() {
		if (SwingUtilities.isEventDispatchThread()) {
			return true;
		}

		//create an exception and get its text, it contains the call stack
		StringWriter stringWriter = new StringWriter();
		// The call stack is captured as text from a fresh exception on every call made outside the
		// EDT. This only happens off the EDT, but each such call pays for a full stack capture.
		new Exception().printStackTrace(new PrintWriter(stringWriter));
		String stackTrace = stringWriter.toString();
		//if there is "com.sun.java.accessibility" in the stackTrace - it is possible to
		//work with JComponent in the method.
		//in this case it is called from the accessibility code
		return stackTrace.indexOf("\tat com.sun.java.accessibility") >= 0;
	}

	/**
	 * Creates indented component.
	 */
	public static JComponent createIndentedComponent(JComponent component) {
		// Null is rejected here, before any panel or layout is created.
		if (component == null) {
			throw new NullPointerException("component must not be null");
		}

		// The layout is one stretching row and two columns. Column 0 is a 20-pixel indentation
		// that stretches only if required, and column 1 takes the resize stretch. The component
		// goes into row 0, column 1.
		TableGridLayoutFactory factory = new TableGridLayoutFactory();
		factory.addColumnIndentation();
		factory.addColumnStretchOnResize();
		factory.addRowStretchOnResize();
		factory.addComponent(component, 0, 1);

		// The container here is always the new panel created by the no-argument constructor.
		return factory.container;
	}

	public TableGridLayoutFactory() {
		this(false);
	}

	public TableGridLayoutFactory(final boolean ignoreInvisibleComponents) {
		this(null, ignoreInvisibleComponents);
	}

	public TableGridLayoutFactory(final JComponent container) {
		this(container, false);
	}

	protected TableGridLayoutFactory(final JComponent container_, final boolean ignoreInvisibleComponents) {
		JComponent container;
		if (container_ == null) {
			container = new JPanel();
			// The wrapper panel is made unfocusable so that focus traversal passes over it to the
			// components inside.
			container.setFocusable(false);
		} else {
			container = container_;
		}
		this.container = container;

		layout = new TableGridLayout(container, ignoreInvisibleComponents);
		container.setLayout(layout);
		// The thread check runs only after the layout is installed, so when it throws, a container
		// passed in already has the TableGridLayout set.
		assertEventDispatchThread();
	}

	public final JComponent getContainer() {
		return container;
	}

	public final int getLastColumnIndex() {
		return layout.getLastColumnIndex();
	}

	public final int getLastRowIndex() {
		return layout.getLastRowIndex();
	}

	/**
	 * @return row index
	 */
	public final int addRowNoStretch() {
		return addRowNoStretch(0);
	}

	/**
	 * @return row index
	 */
	public final int addRowNoStretch(final int minHeight) {
		return addRowNoStretch(minHeight, null);
	}

	/**
	 * @return row index
	 */
	public final int addRowNoStretch(final int minHeight, final TableGridGroup groupId) {
		return addRow(minHeight, TableGridStretchValue.NO_STRETCH, groupId);
	}

	/**
	 * @return row index
	 */
	public final int addRowStretchOnResize() {
		return addRowStretchOnResize(0);
	}

	/**
	 * @return row index
	 */
	public final int addRowStretchOnResize(final int minHeight) {
		return addRowStretchOnResize(minHeight, null);
	}

	/**
	 * @return row index
	 */
	public int addRowStretchOnResize(final int minHeight, final TableGridGroup groupId) {
		return addRow(minHeight, TableGridStretchValue.STRETCH_ON_RESIZE, groupId);
	}

	/**
	 * @return row index
	 */
	public final int addRowStretchIfRequired() {
		return addRowStretchIfRequired(0);
	}

	/**
	 * @return row index
	 */
	public final int addRowStretchIfRequired(final int minHeight) {
		return addRowStretchIfRequired(minHeight, null);
	}

	/**
	 * @return row index
	 */
	public final int addRowBetweenComponents() {
		// The gap is read from the UISpacings instance current at this call. A later setInstance
		// does not change rows that were already added.
		return addRowNoStretch(UISpacings.getInstance().getGapY());
	}

	/**
	 * @return row index
	 */
	public final int addRowSeparator() {
		return addRowNoStretch(UISpacings.getInstance().getSeparatorGapY());
	}

	/**
	 * @return column index
	 */
	public final int addColumnNoStretch() {
		return addColumnNoStretch(0);
	}

	/**
	 * @return column index
	 */
	public final int addColumnNoStretch(final int minWidth) {
		return addColumnNoStretch(minWidth, null);
	}

	/**
	 * @return column index
	 */
	public final int addColumnNoStretch(final int minWidth, final TableGridGroup groupId) {
		return addColumn(minWidth, TableGridStretchValue.NO_STRETCH, groupId);
	}

	/**
	 * @return column index
	 */
	public final int addColumnStretchOnResize() {
		return addColumnStretchOnResize(0);
	}

	/**
	 * @return column index
	 */
	public final int addColumnStretchOnResize(final int minWidth) {
		return addColumnStretchOnResize(minWidth, null);
	}

	/**
	 * @return column index
	 */
	public final int addColumnStretchOnResize(final int minWidth, final TableGridGroup groupId) {
		return addColumn(minWidth, TableGridStretchValue.STRETCH_ON_RESIZE, groupId);
	}

	/**
	 * @return column index
	 */
	public final int addColumnStretchIfRequired() {
		return addColumnStretchIfRequired(0);
	}

	/**
	 * @return column index
	 */
	public final int addColumnStretchIfRequired(final int minWidth) {
		return addColumnStretchIfRequired(minWidth, null);
	}

	/**
	 * @return column index
	 */
	public final int addColumnStretchIfRequired(final int minWidth, final TableGridGroup groupId) {
		return addColumn(minWidth, TableGridStretchValue.STRETCH_IF_REQUIRED, groupId);
	}

	/**
	 * @return column index
	 */
	public final int addColumnBetweenComponents() {
		// The width comes from the UISpacings instance current at this call, so columns added
		// earlier keep their old width.
		return addColumnNoStretch(UISpacings.getInstance().getGapX());
	}

	/**
	 * @return column index
	 */
	public final int addColumnBetweenEditorComponents() {
		return addColumnNoStretch(UISpacings.getInstance().getEditorGapX());
	}

	/**
	 * @return column index
	 */
	public final int addColumnIndentation() {
		// The indentation width is a fixed 20 and is not taken from UISpacings.
		return addColumnStretchIfRequired(20);
	}

	public final void addComponent(final JComponent comp, final int rowIndex, final int columnIndex) {
		// This places a one-cell component with all four alignment flags set to true.
		addComponent(comp, rowIndex, columnIndex, 1, 1, true, true, true, true);
	}

	public final void addComponent(final JComponent comp,
								   final int rowIndex,
								   final int columnIndex,
								   final int rowCount,
								   final int colCount) {
		addComponent(comp, rowIndex, columnIndex, rowCount, colCount, true, true, true, true);
	}

	public final void addComponent(final JComponent comp,
								   final int rowIndex,
								   final int columnIndex,
								   final boolean top,
								   final boolean left,
								   final boolean bottom,
								   final boolean right) {
		addComponent(comp, rowIndex, columnIndex, 1, 1, top, left, bottom, right);
	}

	/**
	 * @param top whether to align the component to the top of its cell.
	 * @param left whether to align the component to the left of its cell.
	 * @param bottom whether to align the component to the bottom of its cell.
	 * @param right whether to align the component to the right of its cell.
	 */
	public final void addComponent(final JComponent comp,
								   final int rowIndex,
								   final int columnIndex,
								   final int rowCount,
								   final int colCount,
								   final boolean top,
								   final boolean left,
								   final boolean bottom,
								   final boolean right) {
		assertEventDispatchThread();

		container.add(comp, new TableGridConstraints(rowIndex,
													 columnIndex,
													 rowCount,
													 colCount,
													 top,
													 left,
													 bottom,
													 right));
	}

	public final void setDebug() {
		// The layout is handed to a static setter, not stored on this factory.
		TableGridLayout.setDebugInstance(layout);
	}

	private int addRow(final int minHeight, final TableGridStretchValue stretch, final TableGridGroup groupId) {
		// Every row and column addition goes through this thread check, just as every component
		// addition does.
		assertEventDispatchThread();

		return layout.addRow(minHeight, stretch, groupId);
	}

	private int addRowStretchIfRequired(final int minHeight, final TableGridGroup groupId) {
		return addRow(minHeight, TableGridStretchValue.STRETCH_IF_REQUIRED, groupId);
	}

	private int addColumn(final int minWidth, final TableGridStretchValue stretch, final TableGridGroup groupId) {
		assertEventDispatchThread();

		return layout.addColumn(minWidth, stretch, groupId);
	}

	/**
	 * check version of {@link SwingUtilities#isEventDispatchThread()}.  
	 * @see #isEDTorEDTLike()
	 * @throws IllegalStateException if it is called in non-Event-Dispatch-Thread
	 */
	private static void assertEventDispatchThread() {
		if (!isEDTorEDTLike()) {
			throw new IllegalStateException("No EDT");
		}
	}
}
