/*
 * Lays out a container's children on a grid of explicitly added columns and rows, each with a base
 * size and a stretch value, placing every component by TableGridConstraints that give a start
 * cell, a span and edge-sticking flags. Columns and rows must exist before a component that refers
 * to them is added, and a component spanning exactly one column or row is registered with it so
 * that its size feeds that column or row. Sizing takes each column's and row's size from its base
 * size and its registered components, widens cells under multi-cell spans, and at layout time
 * spreads the container's spare or missing space over STRETCH_ON_RESIZE columns and rows. The
 * boundary coordinates and the preferred and minimum layout sizes are cached until
 * invalidateLayout clears them. When a container is bound, components whose parent is another
 * container are rejected, and sizing, layout and invalidation require each registered component to
 * be its child.
 */
package com.miratra.q.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public final class TableGridLayout extends AbstractLayout {
  /**
   * The four size readers each pick one dimension of a component's minimum or preferred size, so
   * one set of sizing methods serves both widths and heights; toString only gives a label.
   */
  private static final SizeProvider MIN_WIDTH_PROVIDER = new SizeProvider() {
    public String toString() {
      return "minWidth";
    }

    public int getSize(Component component) {
      return component.getMinimumSize().width;
    }
  };
  private static final SizeProvider MIN_HEIGHT_PROVIDER = new SizeProvider() {
    public String toString() {
      return "minHeight";
    }

    public int getSize(Component component) {
      return component.getMinimumSize().height;
    }
  };
  private static final SizeProvider PREF_WIDTH_PROVIDER = new SizeProvider() {
    public String toString() {
      return "prefWidth";
    }

    public int getSize(Component component) {
      return component.getPreferredSize().width;
    }
  };
  private static final SizeProvider PREF_HEIGHT_PROVIDER = new SizeProvider() {
    public String toString() {
      return "prefHeight";
    }

    public int getSize(Component component) {
      return component.getPreferredSize().height;
    }
  };

  /**
   * Shared by all instances: only the layout equal to it prints trace lines for layout and size
   * queries to standard output.
   */
  private static TableGridLayout debugInstance;

  public static void setDebugInstance(TableGridLayout debugInstance) {
    TableGridLayout.debugInstance = debugInstance;
  }

  /**
   * Kept in index order; constraints address columns and rows by index, so they must be added
   * before any component that refers to them.
   */
  private final List<TableGridColumnOrRow> columns = new ArrayList<>();
  private final List<TableGridColumnOrRow> rows = new ArrayList<>();
  /**
   * Keys are the components being laid out; the key set doubles as the component list when
   * invisible components are not ignored.
   */
  private final Map<Component, TableGridConstraints> constraints = new HashMap<>();
  private final JComponent container;
  /**
   * When true, invisible components are left out of both size calculation and positioning.
   */
  private final boolean ignoreInvisibleComponents;

  /**
   * Boundary coordinates with one entry more than there are columns or rows, reused by every
   * layout until invalidateLayout clears them, so they reflect the size given to the first layout
   * after invalidation.
   */
  private int[] cacheColumnsX;
  private int[] cacheRowsY;
  /**
   * Both are filled together by calculateLayoutSizes and handed out only as copies.
   */
  private Dimension cachePreferredLayoutSize;
  private Dimension cacheMinimumLayoutSize;

  /**
   * Without a container the parent checks in add, remove and assertComponents are skipped, and so
   * is the target check in invalidateLayout.
   */
  TableGridLayout() {
    this.container = null;
    this.ignoreInvisibleComponents = false;
  }

  public TableGridLayout(JComponent container, boolean ignoreInvisibleComponents) {
    if (container == null) {
      throw new IllegalArgumentException("expected not-null container");
    }

    this.container = container;
    this.ignoreInvisibleComponents = ignoreInvisibleComponents;
  }

  /**
   * Rejects nulls, the container itself, components owned by another parent, spans past the
   * defined columns or rows, and duplicates, all before any state changes; the cast throws
   * ClassCastException for constraints of another type.
   */
  protected void doAddLayoutComponent(Component component, Object constraints) {
    if (component == null) {
      throw new IllegalArgumentException("expected not-null component");
    }
    if (constraints == null) {
      throw new IllegalArgumentException("expected not-null constraints");
    }

    if (container != null) {
      if (container == component) {
        throw new IllegalArgumentException("cannot add container to itself");
      }
      final Container parent = component.getParent();
      if (parent != null && parent != container) {
        throw new IllegalStateException("invalid component parent");
      }
    }

    final TableGridConstraints higConstraints = (TableGridConstraints) constraints;

    // Start plus span must not exceed the count, e.g. column 2 with a span of 2 needs at least 4
    // columns; a negative span always passes this check.
    if (higConstraints.getColumn() + higConstraints.getWidth() > columns.size()) {
      throw new IllegalStateException("Not enough columns defined. Available: " + columns.size() + ", required: " + (higConstraints.getColumn() + higConstraints.getWidth()));
    }
    if (higConstraints.getRow() + higConstraints.getHeight() > rows.size()) {
      throw new IllegalStateException("Not enough rows defined. Available: " + rows.size() + ", required: " + (higConstraints.getRow() + higConstraints.getHeight()));
    }

    if (this.constraints.containsKey(component)) {
      throw new IllegalStateException("Component already was added");
    }

    // Only spans of exactly one register with their column or row, so that column's or row's size
    // follows the component; wider spans are handled later by distributeSizes, and negative spans
    // by neither.
    if (higConstraints.getWidth() == 1) {
      getColumn(higConstraints.getColumn()).addComponent(component);
    }
    if (higConstraints.getHeight() == 1) {
      getRow(higConstraints.getRow()).addComponent(component);
    }
    this.constraints.put(component, higConstraints);
  }

  /**
   * A component that was never added is ignored, but one belonging to another parent still throws.
   */
  protected void doRemoveLayoutComponent(Component component) {
    if (component == null) {
      throw new IllegalArgumentException("expected not-null component");
    }

    if (container != null) {
      final Container parent = component.getParent();
      if (parent != null && parent != container) {
        throw new IllegalStateException("invalid component parent");
      }
    }

    final TableGridConstraints constraints = this.constraints.remove(component);
    if (constraints == null) {
      return;
    }

    // Only the start column and row are updated, which are the only ones add can have registered a
    // component with.
    getColumn(constraints.getColumn()).removeComponent(component);
    getRow(constraints.getRow()).removeComponent(component);
  }

  /**
   * Subtracts the insets from the given size, then places each component against the column and
   * row boundaries; those come from the cache when present, so the size only matters on the first
   * layout after invalidation.
   */
  protected void doLayoutContainer(Dimension size, Insets insets) {
    if (isDebugInstance()) {
      System.out.println("layoutContainer");
    }

    assertComponents();

    int sizeWidth = size.width;
    int sizeHeight = size.height;

    sizeWidth -= insets.left + insets.right;
    sizeHeight -= insets.top + insets.bottom;

    final int[] xCoordinates = getColumnsX(sizeWidth, insets);
    final int[] yCoordinates = getRowsY(sizeHeight, insets);

    for (Component component : getComponents()) {
      alignComponentInCell(component, xCoordinates, yCoordinates);
    }
  }

  /**
   * A cache miss computes both preferred and minimum sizes, so this call also fills the minimum
   * cache; the insets of that call stay in the cached value until invalidation. A copy is returned
   * so callers cannot alter the cache.
   */
  protected Dimension getPreferredLayoutSize(Insets insets) {
    if (isDebugInstance()) {
      System.out.println("getPreferredLayoutSize");
    }

    assertComponents();

    if (cachePreferredLayoutSize == null) {
      calculateLayoutSizes(insets);
      if (isDebugInstance()) {
        System.out.println(cachePreferredLayoutSize);
      }
    }
    return new Dimension(cachePreferredLayoutSize);
  }

  /**
   * Shares calculateLayoutSizes with the preferred size, so whichever is asked first fills both
   * caches.
   */
  protected Dimension getMinimumLayoutSize(Insets insets) {
    if (isDebugInstance()) {
      System.out.println("getMinimumLayoutSize");
    }

    assertComponents();

    if (cacheMinimumLayoutSize == null) {
      calculateLayoutSizes(insets);
      if (isDebugInstance()) {
        System.out.println(cacheMinimumLayoutSize);
      }
    }
    return new Dimension(cacheMinimumLayoutSize);
  }

  /**
   * Drops every cached size and coordinate so the next query or layout recomputes them from the
   * current components; throws when given a container other than the bound one.
   */
  public void invalidateLayout(Container target) {
    if (container != null && container != target) {
      throw new IllegalStateException("unexpected target specified");
    }

    assertComponents();

    cacheMinimumLayoutSize = null;
    cachePreferredLayoutSize = null;
    cacheColumnsX = null;
    cacheRowsY = null;
  }

  /**
   * Returns -1 while nothing has been added; addColumn and addRow use it to return the index of
   * what they just appended.
   */
  public int getLastColumnIndex() {
    return columns.size() - 1;
  }

  public int getLastRowIndex() {
    return rows.size() - 1;
  }

  /**
   * The returned index is what constraints use to address the new column.
   */
  public int addColumn(int width, TableGridStretchValue stretchValue, TableGridGroup columnGroup) {
    if (stretchValue == null) {
      throw new NullPointerException("stretchValue must not be null");
    }
    columns.add(new TableGridColumnOrRow(width, stretchValue, columnGroup));
    return getLastColumnIndex();
  }

  public int addRow(int height, TableGridStretchValue stretchValue, TableGridGroup rowGroup) {
    if (stretchValue == null) {
      throw new NullPointerException("stretchValue must not be null");
    }
    rows.add(new TableGridColumnOrRow(height, stretchValue, rowGroup));
    return getLastRowIndex();
  }

  /**
   * Requires each registered component's parent to be exactly the container, so a component added
   * while it had no parent, or later moved out of the container, fails here.
   */
  private void assertComponents() {
    if (container == null) {
      return;
    }

    for (Component component : constraints.keySet()) {
      if (component.getParent() != container) {
        throw new IllegalStateException("component " + component + " has invalid parent (expected: " + container + ")");
      }
    }
  }

  private TableGridColumnOrRow getColumn(int index) {
    return columns.get(index);
  }

  private TableGridColumnOrRow getRow(int index) {
    return rows.get(index);
  }

  private TableGridConstraints getConstraints(Component comp) {
    return constraints.get(comp);
  }

  /**
   * Spreads the gap between the desired size and the sum of sizes evenly over STRETCH_ON_RESIZE
   * entries, never below each entry's minimum; with none, the sizes stay as they are. The gap may
   * be negative and then shrinks those entries. E.g. desired 310 and sizes {100,100,100} with the
   * first and last stretching give a unit of 5 and {105,100,105}.
   */
  private void distributeSizeDifference(int desiredSize, int[] sizes, int[] minSizes, List<TableGridColumnOrRow> columnOrRows) {
    final int weightSum = calculateStretchOnResizeSum(columnOrRows);
    if (weightSum == 0) {
      return;
    }

    int preferredSize = 0;
    for (int size : sizes) {
      preferredSize += size;
    }

    final double unit = (desiredSize - preferredSize) / (double) weightSum;

    int i = 0;
    for (TableGridColumnOrRow columnOrRow : columnOrRows) {
      final int weight = (columnOrRow.getStretchValue() == TableGridStretchValue.STRETCH_ON_RESIZE) ? 1 : 0;
      // The cast truncates toward zero, so with desired 301 in the example above the unit 0.5 adds
      // nothing and the spare pixel stays unused.
      final int newLength = sizes[i] + (int) (unit * weight);
      // Clamping to the minimum can leave the total above the desired size when shrinking.
      sizes[i] = newLength > minSizes[i] ? newLength : minSizes[i];
      i++;
    }
  }

  /**
   * A positive base size is fixed for NO_STRETCH entries and only a lower bound otherwise; a base
   * size of zero or less leaves the size to the largest component. E.g. base 80 with components of
   * 60 and 120 gives 80 for NO_STRETCH and 120 otherwise.
   */
  private int[] calcSizes(List<TableGridColumnOrRow> columnOrRows, SizeProvider sizeProvider) {
    final int[] sizes = new int[columnOrRows.size()];

    int i = 0;
    for (TableGridColumnOrRow columnOrRow : columnOrRows) {
      if (columnOrRow.getSize() > 0) {
        if (columnOrRow.getStretchValue() == TableGridStretchValue.NO_STRETCH) {
          sizes[i] = columnOrRow.getSize();
        } else {
          final int sizeFromComponents = getSizeFromComponents(columnOrRow, sizeProvider);
          sizes[i] = Math.max(columnOrRow.getSize(), sizeFromComponents);
        }
      } else {
        sizes[i] = getSizeFromComponents(columnOrRow, sizeProvider);
      }
      i++;
    }
    return sizes;
  }

  /**
   * Returns 0 when nothing is left to measure, so an empty column or row without a base size
   * collapses to nothing.
   */
  private int getSizeFromComponents(TableGridColumnOrRow columnOrRow, SizeProvider sizeProvider) {
    int maxSize = 0;
    for (Component component : columnOrRow.getGroupingComponents()) {
      if (ignoreInvisibleComponents && !component.isVisible()) {
        continue;
      }

      final int size = sizeProvider.getSize(component);
      maxSize = Math.max(size, maxSize);
    }

    return maxSize;
  }

  /**
   * Preferred widths are raised to the minimum widths, widened for multi-column components, then
   * stretched or shrunk toward the target width, and the boundaries start at the left inset.
   * Minimum widths are not widened by spanning components here, unlike in calculateLayoutSizes.
   */
  private int[] getColumnsX(int targetWidth, Insets insets) {
    if (cacheColumnsX != null) {
      return cacheColumnsX;
    }

    int[] preferredColumnWidths = calcSizes(columns, PREF_WIDTH_PROVIDER);
    final int[] minColumnWidths = calcSizes(columns, MIN_WIDTH_PROVIDER);

    ensureMinSizes(preferredColumnWidths, minColumnWidths);

    for (Component component : getComponents()) {
      TableGridConstraints constraints = getConstraints(component);
      int columnCount = constraints.getWidth();
      // Spans of one were already measured in calcSizes, and negative spans are skipped.
      if (columnCount > 1) {
        distributeSizes(component, PREF_WIDTH_PROVIDER, columns, constraints.getColumn(), columnCount, preferredColumnWidths);
      }
    }

    distributeSizeDifference(targetWidth, preferredColumnWidths, minColumnWidths, columns);
    cacheColumnsX = getCoordinates(preferredColumnWidths, insets != null ? insets.left : 0);
    return cacheColumnsX;
  }

  /**
   * Same steps as getColumnsX applied to rows, with boundaries starting at the top inset.
   */
  private int[] getRowsY(int targetHeight, Insets insets) {
    if (cacheRowsY != null) {
      return cacheRowsY;
    }

    int[] preferredRowHeights = calcSizes(rows, PREF_HEIGHT_PROVIDER);
    final int[] minRowHeights = calcSizes(rows, MIN_HEIGHT_PROVIDER);

    ensureMinSizes(preferredRowHeights, minRowHeights);

    for (Component component : getComponents()) {
      TableGridConstraints constraints = getConstraints(component);
      final int rowCount = constraints.getHeight();
      if (rowCount > 1) {
        distributeSizes(component, PREF_HEIGHT_PROVIDER, rows, constraints.getRow(), rowCount, preferredRowHeights);
      }
    }

    distributeSizeDifference(targetHeight, preferredRowHeights, minRowHeights, rows);
    cacheRowsY = getCoordinates(preferredRowHeights, insets != null ? insets.top : 0);
    return cacheRowsY;
  }

  /**
   * Widens the length cells starting at startIndex when the component needs more than their
   * current sum. The shortfall goes to STRETCH_ON_RESIZE cells if the span has any, otherwise to
   * STRETCH_IF_REQUIRED cells; with neither, nothing changes. Each receiving cell gets an equal
   * integer share and the last one also takes the remainder.
   */
  private void distributeSizes(Component component, SizeProvider sizeProvider, List<TableGridColumnOrRow> columnOrRows, int startIndex, int length, int[] sizes) {
    int stretchOnResizeSum = 0;
    int stretchIfRequiredSum = 0;

    int size = 0;
    {
      int i = 0;
      for (int index = startIndex; i < length; i++, index++) {
        final TableGridColumnOrRow columnOrRow = columnOrRows.get(index);
        final TableGridStretchValue stretchValue = columnOrRow.getStretchValue();
        if (stretchValue == TableGridStretchValue.STRETCH_ON_RESIZE) {
          stretchOnResizeSum++;
        } else if (stretchValue == TableGridStretchValue.STRETCH_IF_REQUIRED) {
          stretchIfRequiredSum++;
        }

        size += sizes[index];
      }
    }

    // Measured against the current sizes, so cells already widened by earlier spans reduce what
    // this component adds.
    final int sizeDiff = sizeProvider.getSize(component) - size;
    if (sizeDiff <= 0) {
      return;
    }

    if (stretchOnResizeSum == 0 && stretchIfRequiredSum == 0) {
      return;
    }

    final int stretchSum = stretchOnResizeSum > 0 ? stretchOnResizeSum : stretchIfRequiredSum;

    int sizeToDistribute = sizeDiff;
    int weightsToDistribute = stretchSum;
    int i = 0;
    for (int index = startIndex; i < length; i++, index++) {
      final TableGridColumnOrRow columnOrRow = columnOrRows.get(index);

      final TableGridStretchValue stretchValue = columnOrRow.getStretchValue();
      if (stretchValue == TableGridStretchValue.NO_STRETCH || (stretchValue == TableGridStretchValue.STRETCH_IF_REQUIRED && stretchOnResizeSum > 0)) {
        continue;
      }
      // A shortfall of 10 over three receiving cells gives shares of 3; counting down
      // weightsToDistribute finds the last cell, which adds the leftover 1 to get 4.
      int delta = sizeDiff / stretchSum;
      sizeToDistribute -= delta;
      if (--weightsToDistribute == 0) {
        delta += sizeToDistribute;
      }
      sizes[index] += delta;
    }
  }

  /**
   * Places a component at its preferred size inside its span's cell, centred by default. Sticking
   * left or top pins it to the cell start, sticking right or bottom alone moves it to the cell
   * end, and sticking to both opposite edges stretches it to fill the cell. E.g. a cell from 0 to
   * 100 and a width of 60: centred x is 20, right only gives 40, left and right give x 0 and width
   * 100.
   */
  private void alignComponentInCell(Component component, int[] x, int[] y) {
    TableGridConstraints constraints = getConstraints(component);
    Dimension prefSize = component.getPreferredSize();
    int width = prefSize.width;
    int height = prefSize.height;
    int cellWidth;
    // A negative span fixes the size at its magnitude inside a single-column cell, e.g. -30 gives
    // width 30 whatever the preferred width.
    if (constraints.getWidth() < 0) {
      width = -constraints.getWidth();
      cellWidth = x[constraints.getColumn() + 1] - x[constraints.getColumn()];
    } else {
      cellWidth = x[constraints.getColumn() + constraints.getWidth()] - x[constraints.getColumn()];
    }
    int cellHeight;
    if (constraints.getHeight() < 0) {
      height = -constraints.getHeight();
      cellHeight = y[constraints.getRow() + 1] - y[constraints.getRow()];
    } else {
      cellHeight = y[constraints.getRow() + constraints.getHeight()] - y[constraints.getRow()];
    }

    // Half the free space, negative when the component is larger than the cell; floats keep odd
    // halves until the final truncation.
    float dWidth = (cellWidth - width) / 2f;
    float dHeight = (cellHeight - height) / 2f;

    float componentX = x[constraints.getColumn()] + dWidth;
    float componentY = y[constraints.getRow()] + dHeight;
    boolean xSized = false, ySized = false;

    if (constraints.isStickLeft()) {
      componentX = x[constraints.getColumn()];
      xSized = true;
    }
    if (constraints.isStickTop()) {
      componentY = y[constraints.getRow()];
      ySized = true;
    }
    if (constraints.isStickRight()) {
      if (xSized) {
        width = cellWidth;
      } else {
        // Adding the second half moves the component from the centre to the cell's far edge.
        componentX += dWidth;
      }
    }
    if (constraints.isStickBottom()) {
      if (ySized) {
        height = cellHeight;
      } else {
        componentY += dHeight;
      }
    }

    component.setBounds((int) componentX, (int) componentY, width, height);
  }

  /**
   * Returns the live key set when invisible components count, otherwise a fresh list of the
   * visible ones.
   */
  private Collection<Component> getComponents() {
    if (ignoreInvisibleComponents) {
      final Collection<Component> components = new ArrayList<>();
      for (Component component : constraints.keySet()) {
        if (component.isVisible()) {
          components.add(component);
        }
      }
      return components;
    } else {
      return constraints.keySet();
    }
  }

  /**
   * Computes preferred and minimum totals for the whole grid, widening both for multi-cell spans,
   * and adds the insets. Unlike layout, it neither raises preferred sizes to the minimums nor
   * applies stretching.
   */
  private void calculateLayoutSizes(Insets insets) {
    int[] prefColumnWidths = calcSizes(columns, PREF_WIDTH_PROVIDER);
    int[] prefRowHeights = calcSizes(rows, PREF_HEIGHT_PROVIDER);

    int[] minColumnWidths = calcSizes(columns, MIN_WIDTH_PROVIDER);
    int[] minRowHeights = calcSizes(rows, MIN_HEIGHT_PROVIDER);

    for (Component component : getComponents()) {
      TableGridConstraints constraints = getConstraints(component);
      int columnCount = constraints.getWidth();
      if (columnCount > 1) {
        final int startColumn = constraints.getColumn();
        distributeSizes(component, PREF_WIDTH_PROVIDER, columns, startColumn, columnCount, prefColumnWidths);
        distributeSizes(component, MIN_WIDTH_PROVIDER, columns, startColumn, columnCount, minColumnWidths);
      }

      int rowCount = constraints.getHeight();
      if (rowCount > 1) {
        final int startRow = constraints.getRow();
        distributeSizes(component, PREF_HEIGHT_PROVIDER, rows, startRow, rowCount, prefRowHeights);
        distributeSizes(component, MIN_HEIGHT_PROVIDER, rows, startRow, rowCount, minRowHeights);
      }
    }

    cachePreferredLayoutSize = new Dimension(
        sumArrayElements(prefColumnWidths) + insets.left + insets.right,
        sumArrayElements(prefRowHeights) + insets.top + insets.bottom);
    cacheMinimumLayoutSize = new Dimension(
        sumArrayElements(minColumnWidths) + insets.left + insets.right,
        sumArrayElements(minRowHeights) + insets.top + insets.bottom);
  }

  private boolean isDebugInstance() {
    return debugInstance == this;
  }

  /**
   * Each STRETCH_ON_RESIZE entry weighs 1, so this count is the divisor used by
   * distributeSizeDifference.
   */
  private static int calculateStretchOnResizeSum(List<TableGridColumnOrRow> columnOrRows) {
    int weightsSum = 0;
    for (TableGridColumnOrRow column : columnOrRows) {
      if (column.getStretchValue() == TableGridStretchValue.STRETCH_ON_RESIZE) {
        weightsSum++;
      }
    }
    return weightsSum;
  }

  /**
   * Both arrays hold one entry per column or row, indexed alike.
   */
  private static void ensureMinSizes(int[] preferredSizes, int[] minSizes) {
    int i = preferredSizes.length;
    while (i-- > 0) {
      preferredSizes[i] = Math.max(preferredSizes[i], minSizes[i]);
    }
  }

  /**
   * Turns n sizes into n+1 running boundaries from the offset: sizes {50,30} at offset 5 give
   * {5,55,85}, and a cell starting at i with span w ends at entry i+w.
   */
  private static int[] getCoordinates(int[] sizes, int startOffset) {
    int[] x = new int[sizes.length + 1];
    x[0] = startOffset;
    for (int i = 1; i < x.length; i++) {
      x[i] = x[i - 1] + sizes[i - 1];
    }
    return x;
  }

  private static int sumArrayElements(int[] array) {
    int sum = 0;
    int i = array.length;
    while (i-- > 0) {
      sum += array[i];
    }
    return sum;
  }

  /**
   * Lets the sizing methods read one dimension of a component without knowing which one.
   */
  private interface SizeProvider {
    int getSize(Component component);
  }
}
