/*
 * Lays out a two-by-two grid from TableGridLayoutFactory: a first column fixed at 50, a stretching
 * second column, two rows that do not stretch, and three fixed-size labels. It runs on the event
 * dispatch thread and checks alignment and that the stretching column fills the width.
 */
package com.miratra.q.gui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TableGridLayoutTest {

	/**
	 * Setting both minimum and preferred size leaves the layout no other size to pick.
	 */
	private static JComponent fixed(int width, int height) {
		final JLabel label = new JLabel();
		final Dimension size = new Dimension(width, height);
		label.setMinimumSize(size);
		label.setPreferredSize(size);
		return label;
	}

	@Test
	public void placesComponentsInTheirCellsAndGivesTheStretchingColumnTheRest() throws Exception {
		// invokeAndWait rethrows a failed assertion wrapped in InvocationTargetException, so the
		// test still fails.
		SwingUtilities.invokeAndWait(TableGridLayoutTest::layOutTwoByTwo);
	}

	private static void layOutTwoByTwo() {
		final TableGridLayoutFactory factory = new TableGridLayoutFactory();
		factory.addColumnNoStretch(50);
		factory.addColumnStretchOnResize();
		factory.addRowNoStretch();
		factory.addRowNoStretch();
		final JComponent a = fixed(40, 20);
		final JComponent b = fixed(30, 20);
		final JComponent c = fixed(30, 25);
		// The assertions show the indexes as row then column: a and b share a y, and b and c share
		// an x.
		factory.addComponent(a, 0, 0);
		factory.addComponent(b, 0, 1);
		factory.addComponent(c, 1, 1);

		final JComponent panel = factory.getContainer();
		panel.setSize(200, 100);
		panel.doLayout();

		assertEquals(a.getY(), b.getY());
		assertEquals(b.getX(), c.getX());
		assertTrue(b.getY() + b.getHeight() <= c.getY());
		// The first column keeps its 50 pixels even though a is only 40 wide.
		assertTrue(b.getX() - a.getX() >= 50);
		// the stretching column reaches the right edge
		assertEquals(panel.getWidth() - panel.getInsets().right, b.getX() + b.getWidth());
		// c keeps its height of 25 because its row does not stretch.
		assertEquals(25, c.getHeight());
	}
}
