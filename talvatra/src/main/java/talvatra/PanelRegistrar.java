package talvatra;

/**
 * Takes the pages of a settings dialog: each page is added under a parent node (null: at the top)
 * and its node is returned, so later pages can nest under it.
 */
public interface PanelRegistrar {
  TreeNodeItem addPanel(ComponentProvider3 panel, TreeNodeItem parent);
}
