package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

/**
 * Asks before items are removed from version control: whether their local copies are deleted too
 * and whether local modifications are overridden (force). Both options start unchecked.
 */
final class RemoveDialog extends TaskDialog {
  private final CheckBoxItem deleteLocallyCheckBox;
  private final CheckBoxItem forceCheckBox;

  /**
   * @param count       the number of selected files; 0 for the selected directories
   * @param directories whether the directories of the tree are removed rather than files
   */
  public RemoveDialog(int count, boolean directories) {
    super(directories || count <= 0
              ? "Remove the selected directories from version control."
              : count == 1 ? "Remove the selected item from version control."
                           : "Remove the " + count + " selected items from version control.",
          "The items are scheduled for removal and leave the repository with the next commit.");
    setTitle(Messages2.title("Remove"));

    deleteLocallyCheckBox = new CheckBoxItem("Delete local copies");
    forceCheckBox = new CheckBoxItem("Force (also remove modified or unversioned items)");

    finishLayout();
  }

  @Override
  protected JComponent createContentPanel() {
    final LayoutContext layoutContext = LayoutContext.create();
    deleteLocallyCheckBox.addTo(layoutContext);
    forceCheckBox.addTo(layoutContext);
    layoutContext.build();

    final TableGridLayoutFactory layout = new TableGridLayoutFactory();
    layout.addColumnStretchOnResize();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addComponent(deleteLocallyCheckBox.getComponent(), 0, 0, 1, 1, true, true, true, false);
    layout.addComponent(forceCheckBox.getComponent(), 2, 0, 1, 1, true, true, true, false);
    return layout.getContainer();
  }

  @Override
  protected void reset() {
    super.reset();
    deleteLocallyCheckBox.setSelected(false);
    forceCheckBox.setSelected(false);
  }

  public boolean isDeleteLocally() {
    return deleteLocallyCheckBox.isSelected();
  }

  public boolean isForced() {
    return forceCheckBox.isSelected();
  }
}
