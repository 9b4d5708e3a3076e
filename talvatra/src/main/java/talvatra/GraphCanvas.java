package talvatra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * The component showing a revision graph: GraphLayout makes the boxes of the tree, LogTreeLayout
 * places them (revisions ordered by the comparator), ZoomablePainter paints them at the zoom level
 * with the overlay layer (the merge arrows) on top. It keeps the selection in the layout, tells
 * the listeners about it, and renders the whole graph into an image for export.
 */
public final class GraphCanvas extends JComponent implements GraphOverlay, NodeBounds, ImageProvider {
  public static final Dimension DEFAULT_MARGIN = new Dimension(20, 8);

  /** Larger images are not rendered for export. */
  private static final long MAX_IMAGE_PIXELS = 64L * 1024 * 1024;

  private final NodeRenderer renderer;
  private final GraphLayout graphLayout;
  private final LogTreeLayout treeLayout;
  private final ZoomablePainter painter = new ZoomablePainter();
  private final List selectionListeners = new ArrayList();
  private final Action2 zoomInAction;
  private final Action2 zoomOutAction;

  private TreeLeaf root;
  private Layer overlay;
  private JPopupMenu popupMenu;
  private Dimension margin = DEFAULT_MARGIN;
  private Dimension graphSize = new Dimension();

  /**
   * includeNodes: whether the location boxes can be selected too, not only the revisions.
   */
  public GraphCanvas(NodeRenderer renderer, NodeFilter filter, Comparator order, boolean includeNodes) {
    this.renderer = renderer;
    graphLayout = new GraphLayout(renderer, filter, includeNodes);
    treeLayout = new LogTreeLayout(order);
    zoomInAction = new ZoomAction(this, 1, LogZoomStrings.getZoomInLabel(), LogZoomStrings.getZoomInTooltip());
    zoomOutAction = new ZoomAction(this, -1, LogZoomStrings.getZoomOutLabel(), LogZoomStrings.getZoomOutTooltip());
    graphLayout.addListener(new SelectionForwarder(this));
    setOpaque(true);
    setBackground(Color.white);
    setFocusable(true);
    addMouseListener(new MouseHandler(this));
    TooltipMouseListener.install(this, renderer);
  }

  // Content =======================================================================================

  public GraphLayout getGraphLayout() {
    return graphLayout;
  }

  public void setRoot(TreeLeaf root) {
    this.root = root;
    graphLayout.setRoot(root);
    updateLayout();
  }

  public void setOverlay(Layer overlay) {
    this.overlay = overlay;
    repaint();
  }

  /**
   * The space kept free around the graph and between its boxes.
   */
  public void setMarginSize(Dimension margin) {
    this.margin = Preconditions.checkNotNull(margin);
  }

  public void setPopupMenu(JPopupMenu popupMenu) {
    this.popupMenu = popupMenu;
  }

  /**
   * Measures and places the boxes again, for instance after a display flag changed their size.
   */
  public void updateLayout() {
    if (graphLayout.layout()) {
      treeLayout.layout(root, graphLayout, margin);
      graphSize = computeGraphSize();
    }
    revalidate();
    repaint();
  }

  public void revalidateGraph() {
    updateLayout();
  }

  // Actions =======================================================================================

  public Action2 getToolbarActions() {
    return zoomInAction;
  }

  public Action2 getPopupActions() {
    return zoomOutAction;
  }

  /**
   * Exports the graph as a PNG image, asking for the file in the given window.
   */
  public Action2 getActions(ValueSource parentWindow) {
    return new ExportImageAction(this, parentWindow);
  }

  public int getZoomLevel() {
    return painter.getZoomLevel();
  }

  /**
   * Each level scales by 1.5; the selection stays in view.
   */
  public void setZoomLevel(int zoomLevel) {
    painter.setZoomLevel(zoomLevel);
    revalidate();
    repaint();
    scrollToSelection();
  }

  // Selection =====================================================================================

  public void addSelectionListener(SelectionListener listener) {
    if (!selectionListeners.contains(listener)) {
      selectionListeners.add(listener);
    }
  }

  public void addItemsHandler(ItemsHandler handler) {
    graphLayout.addListener(handler);
  }

  /**
   * The most recently selected node, or null.
   */
  public TreeNode2 getSelectedNode() {
    List selection = graphLayout.getSelection();
    return selection.isEmpty() ? null : (TreeNode2) selection.get(selection.size() - 1);
  }

  public List getSelectedNodes() {
    return new ArrayList(graphLayout.getSelection());
  }

  public void selectNode(TreeNode2 node) {
    graphLayout.select(node);
    scrollToSelection();
  }

  public void selectNodes(List nodes) {
    graphLayout.clearSelection();
    for (Iterator it = nodes.iterator(); it.hasNext();) {
      graphLayout.addToSelection((TreeNode2) it.next());
    }
    scrollToSelection();
  }

  void fireSelected(TreeNode2 node) {
    for (Iterator it = new ArrayList(selectionListeners).iterator(); it.hasNext();) {
      ((SelectionListener) it.next()).onSelect(node);
    }
    repaint();
  }

  void showPopup(MouseEvent e) {
    if (popupMenu != null) {
      popupMenu.show(this, e.getX(), e.getY());
    }
  }

  private void scrollToSelection() {
    List branches = new ArrayList();
    for (Iterator it = graphLayout.getSelection().iterator(); it.hasNext();) {
      Object node = it.next();
      if (node instanceof TreeBranch) {
        branches.add(node);
      }
    }
    Rectangle bounds = ItemGeometry.computeBounds(graphLayout, branches, Collections.emptyList());
    if (bounds != null) {
      Point topLeft = painter.toViewPoint(bounds.getLocation());
      Point bottomRight = painter.toViewPoint(new Point(bounds.x + bounds.width, bounds.y + bounds.height));
      scrollRectToVisible(new Rectangle(topLeft.x, topLeft.y, bottomRight.x - topLeft.x, bottomRight.y - topLeft.y));
    }
  }

  // Geometry ======================================================================================

  /**
   * Bounds of a revision's box in graph coordinates (before zooming), or null when it has none.
   */
  public Rectangle getBounds(TreeBranch node) {
    GraphCommitBox box = graphLayout.getColumnLayout(node);
    return box != null ? box.getBounds() : null;
  }

  public Point toModelPoint(Point viewPoint) {
    return painter.toModelPoint(viewPoint);
  }

  /**
   * The revision or location box at a point of this component, or null.
   */
  TreeNode2 getNodeAt(Point viewPoint) {
    Point point = toModelPoint(viewPoint);
    return point != null ? graphLayout.hitTest(point.x, point.y) : null;
  }

  @Override
  public Dimension getPreferredSize() {
    Point size = painter.toViewPoint(new Point(graphSize.width, graphSize.height));
    return new Dimension(size.x, size.y);
  }

  /**
   * The right and bottom edges of all boxes plus the margin.
   */
  private Dimension computeGraphSize() {
    int width = 0;
    int height = 0;
    for (Iterator it = graphLayout.getRowLayouts().iterator(); it.hasNext();) {
      GraphNodeBox box = (GraphNodeBox) it.next();
      width = Math.max(width, box.getX() + box.getTotalWidth());
      height = Math.max(height, box.getY() + box.getTotalHeight());
    }
    for (Iterator it = graphLayout.getColumnLayouts().iterator(); it.hasNext();) {
      GraphCommitBox box = (GraphCommitBox) it.next();
      width = Math.max(width, box.getX() + box.getBoxWidth());
      height = Math.max(height, box.getY() + box.getBoxHeight());
    }
    return new Dimension(width + margin.width, height + margin.height);
  }

  // Painting ======================================================================================

  @Override
  protected void paintComponent(Graphics g) {
    GraphNodeBox rootBox = root != null ? graphLayout.getRowLayout(root) : null;
    if (rootBox == null) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
      return;
    }
    painter.paint((Graphics2D) g, rootBox, this);
  }

  /**
   * Paints the layer, finding the revisions through their boxes.
   */
  public void paintOverlay(Graphics2D g) {
    if (overlay != null) {
      overlay.paint(g, this);
    }
  }

  /**
   * The whole graph at zoom level 0, or null when it is empty or would exceed 64 million pixels.
   */
  public BufferedImage renderImage() {
    GraphNodeBox rootBox = root != null ? graphLayout.getRowLayout(root) : null;
    if (rootBox == null || (long) graphSize.width * graphSize.height > MAX_IMAGE_PIXELS) {
      return null;
    }
    BufferedImage image = new BufferedImage(graphSize.width, graphSize.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    try {
      g.setClip(0, 0, graphSize.width, graphSize.height);
      new ZoomablePainter().paint(g, rootBox, this);
    } finally {
      g.dispose();
    }
    return image;
  }

  /**
   * Zooms the canvas one level in or out.
   */
  private static final class ZoomAction extends Action2 {
    private final GraphCanvas canvas;
    private final int step;

    ZoomAction(GraphCanvas canvas, int step, String name, String description) {
      super(name);
      this.canvas = canvas;
      this.step = step;
      setDescription(description);
    }

    @Override
    public void toggle() {
      canvas.setZoomLevel(canvas.getZoomLevel() + step);
    }
  }

  /**
   * Tells the selection listeners which node the layout's selection now focuses.
   */
  private static final class SelectionForwarder implements ItemsHandler {
    private final GraphCanvas canvas;

    SelectionForwarder(GraphCanvas canvas) {
      this.canvas = canvas;
    }

    public void onItemsSelected(List items, TreeNode2 selectedNode) {
      canvas.fireSelected(selectedNode);
    }
  }

  /**
   * A click selects the box under the mouse (with Ctrl or the menu key it is added or removed);
   * the popup trigger selects it unless it is selected already and opens the popup menu.
   */
  private static final class MouseHandler extends MouseAdapter {
    private final GraphCanvas canvas;

    MouseHandler(GraphCanvas canvas) {
      this.canvas = canvas;
    }

    @Override
    public void mousePressed(MouseEvent e) {
      canvas.requestFocusInWindow();
      TreeNode2 node = canvas.getNodeAt(e.getPoint());
      if (e.isPopupTrigger()) {
        showPopup(e, node);
      } else if (e.isControlDown() || e.isMetaDown()) {
        if (node != null) {
          canvas.getGraphLayout().toggleSelection(node);
        }
      } else {
        canvas.getGraphLayout().select(node);
      }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger()) {
        showPopup(e, canvas.getNodeAt(e.getPoint()));
      }
    }

    private void showPopup(MouseEvent e, TreeNode2 node) {
      if (node != null && !canvas.getGraphLayout().getSelection().contains(node)) {
        canvas.getGraphLayout().select(node);
      }
      canvas.showPopup(e);
    }
  }
}
