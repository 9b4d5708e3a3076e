package talvatra;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The project manager: the configured projects in their groups and the sorted area, which the user
 * moves (Alt+Up, Alt+Down, drag and drop) and renames, together with the actions a subclass adds
 * for the selected projects. Shown for a project list, whose arrangement it changes in place.
 */
public abstract class ProjectTreePanel extends InstructionDialog implements TreeSelectionListener, ProjectRegistry {
  private final ProjectTree tree;
  private final ValueSource context;
  private final List actions = new ArrayList();

  protected ProjectTreePanel(ProjectTreeRenderer renderer, ValueSource context) {
    super(ManageTexts.getText(), OpenProjectTexts2.getManageDescription());
    this.context = Preconditions.checkNotNull(context);
    this.tree = new ProjectTree(renderer, true);
    setTitle(ManageTexts.getText());
  }

  /**
   * The actions the subclass offers for the selection of the request.
   */
  protected abstract List createActions(MoveRequest request, ValueSource context);

  /**
   * Whether the subclass's actions may act on the project.
   */
  public abstract boolean accepts(TreeItem item);

  /**
   * Builds the tree's actions, then the subclass's, and the dialog; called once by the subclass
   * when it is set up.
   */
  protected void initialize() {
    final MoveRequest request = tree.getSelection();
    actions.add(new MoveUpAction(request, tree));
    actions.add(new MoveDownAction(request, tree));
    actions.add(new RenameAction(request, tree, this, context));
    actions.addAll(createActions(request, context));
    tree.getTree().getSelectionModel().addTreeSelectionListener(this);
    buildDialog();
  }

  /**
   * Shows the projects of the list for managing; returns when the dialog is closed.
   */
  public void setItems(ProjectModel projects) {
    tree.setProjectModel(projects);
    Dialogs.show(this, context);
  }

  public void valueChanged(TreeSelectionEvent event) {
    final List selected = tree.getSelectedProjects(true);
    onSelectionChanged(new SelectionEvent(selected != null ? selected : new ArrayList()));
  }

  /**
   * Brings the actions up to date with the selected projects.
   */
  public void onSelectionChanged(SelectionEvent event) {
    for (Iterator it = actions.iterator(); it.hasNext();) {
      ((Action2) it.next()).refreshState();
    }
    tree.getTree().repaint();
  }

  /**
   * A renamed project is shown under its new name.
   */
  public void notifyRenamed(ProjectEntry project) {
    tree.getTree().repaint();
  }

  @Override
  protected JComponent createContentPanel() {
    final JPanel buttons = new JPanel();
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
    for (Iterator it = actions.iterator(); it.hasNext();) {
      buttons.add(ButtonFactory.createButton((Action2) it.next()));
      buttons.add(Box.createVerticalStrut(4));
    }
    final JPanel panel = new JPanel(new BorderLayout(8, 0));
    panel.add(tree.createScrollPane(), BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.EAST);
    return panel;
  }
}
