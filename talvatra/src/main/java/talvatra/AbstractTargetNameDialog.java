/*
 * Dialog for picking a target directory from a repository tree and typing a name, with an
 * instruction line that shows whether the pair is usable. Tree selection changes and name edits
 * both call updateMessage, which recomputes the text from the current selection and name.
 * setSource fills the tree, selects the entry's parent and presets its name, with message updates
 * muted meanwhile. createTask then hands the chosen node and name to the subclass.
 */
package talvatra;

import java.awt.Dimension;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

abstract class AbstractTargetNameDialog extends InstructionDialog implements TreeSelectionListener, MessageListener {

  private final TreeViewPanel treeView;
  private final ReadOnlyField label;
  private final TextFieldBase nameField;

  /**
   * Set while setSource fills the widgets, so the selection and text events it causes do not
   * rewrite the instruction text.
   */
  private boolean updating;

  /**
   * The last check in computeMessage. Whatever it returns becomes the instruction text.
   */
  protected abstract String validateName(NodeInfo source, String name, TextFieldBase editor);

  protected abstract CommandTask createTarget(NodeInfo source, String name);

  protected AbstractTargetNameDialog(Context context, String title, String name, String label, String subject, String text, Icon icon) {
    super(subject, text, icon);
    this.treeView = new TreeViewPanel(new NodeInfoRenderer(context.getPreferences().getFormatter().getDateTimeFormat(), null), new NodeNameRenderer());
    this.label = ReadOnlyField.createNarrow(ActionTexts.targetDirectoryLabel());
    // Registers the dialog for change messages from the name field. onMessage keeps only those
    // whose event is that same field object.
    this.nameField = new TextFieldItem(name);
    this.nameField.listenChanges();
    this.nameField.addListener(this);
    this.setTitle(title);
    getLabelField().setText(label);
    this.treeView.getTree().getSelectionModel().addTreeSelectionListener(this);
    initComponents();
  }

  @Override
  protected final JComponent createContentPanel() {
    nameField.addTo(LayoutContext.create());

    JComponent treePanel = treeView.getComponent();
    treePanel.setMinimumSize(new Dimension(200, 100));
    treePanel.setPreferredSize(new Dimension(300, 200));

    EditorLayouts layout = new EditorLayouts();
    layout.addColumnNoStretch();
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();
    layout.addRowStretchOnResize();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addComponent(treePanel, 0, 0, 1, 3);
    layout.addEditor(label, 2, 0);
    layout.addEditor(nameField, 4, 0);
    return layout.getContainer();
  }

  /**
   * Shows the selected node's URL path in the read-only label, or empty text when nothing is
   * selected.
   */
  public final void valueChanged(TreeSelectionEvent e) {
    NodeInfo node = (NodeInfo) this.treeView.getSelection();
    this.label.setText(node != null ? node.getLocation().getUrlPath() : "");
    updateMessage();
  }

  public void onMessage(ChangeEvent2 event) {
    if (event == nameField) {
      updateMessage();
    }
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();
    this.nameField.setFocus(false);
  }

  protected final void setSource(VersionedNode entry) {
    this.updating = true;
    try {
      treeView.setRoot(entry.getRoot(), new TargetFilter());
      TreeNode4 found = Trees.findTreeNode(treeView.getTree(), entry.getParent());
      PathUtil.select(treeView.getTree(), found);
      nameField.setTextValue(entry.getName());
    }
    finally {
      updating = false;
    }
    // Clears the instruction line once filling is done, since updates were suppressed during it.
    setMessage(null, false);
  }

  public final CommandTask createTask() {
    // The selection and name are passed unchecked, so either may be null.
    return createTarget((NodeInfo) treeView.getSelection(), nameField.getTextOrNull());
  }

  protected void clearSelection() {
    treeView.clearSelection();
  }

  private void updateMessage() {
    if (updating) {
      return;
    }
    setInstructionText(computeMessage());
  }

  /**
   * Checks run in this order: a directory must be selected, a name must be entered, and no file or
   * directory of that name may already exist under the selected location. Only then does the
   * subclass validate the name. For example, entering the name of an existing folder yields the
   * "directory" form of the clash message.
   */
  private String computeMessage() {
    NodeInfo source = (NodeInfo) treeView.getSelection();
    if (source == null) {
      return "Please select the target directory.";
    }
    String name = nameField.getTextOrNull();
    if (name == null) {
      return "Please enter a valid file name.";
    }
    File file = RepoPath.child(source.getLocation(), name).getFile();
    if (file.exists()) {
      return "There already exists a " + (FileUtil.isDirectory(file, true) ? "directory" : "file") + " with the same name.";
    }
    return validateName(source, name, nameField);
  }

}
