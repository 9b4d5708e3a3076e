/*
 * Fixed set of stretch modes that the layout factory passes with each row or column; the private
 * constructor allows only these three instances, so identity comparison suffices.
 */
package com.miratra.q.gui.layout;

/**
 * @see TableGridLayoutFactory
 */
public final class TableGridStretchValue {
	public static final TableGridStretchValue NO_STRETCH = new TableGridStretchValue("No stretch");
	public static final TableGridStretchValue STRETCH_IF_REQUIRED = new TableGridStretchValue("Stretch if required");
	public static final TableGridStretchValue STRETCH_ON_RESIZE = new TableGridStretchValue("Stretch on resize");

	private final String name;

	private TableGridStretchValue(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
