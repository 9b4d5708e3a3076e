/*
 * Builds a dialog that asks for a conflict choice and a recursion depth, which callers read back
 * through getChoice and getDepth. The constructor creates both fields. createContentPanel binds
 * them to a layout context, builds it, and then places them in a grid.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.wc.SVNConflictChoice;

/**
 * Asks how the conflicts of the selected files are resolved and to what depth. Reset selects the
 * merged version and full recursion.
 */
final class ResolveDialog extends DefaultActionPane {
  /**
   * Passed to the choice field, to the first grid row and to the depth panel's component.
   */
  private final TableGridGroup group = new TableGridGroup();
  private final RadioGroup choiceField;
  private final RecursionOptionsPanel depthField;

  public ResolveDialog(RecursionSettingsSource settings, ValueSource context) {
    this.choiceField = ConflictChoicePanel.createChoiceField(ConflictTexts.getLabel(), group);
    this.depthField = new RecursionOptionsPanel(settings, context);
    setTitle("Resolve");
    setInstructions(ConflictTexts.getDescription());
  }

  @Override
  protected JComponent createContentPanel() {
    final LayoutContext layout = LayoutContext.create();
    choiceField.addTo(layout);
    // Both fields must be added to the layout context before build.
    depthField.setSettings(layout);
    layout.build();
    // Three columns and four rows. The third column stretches on resize, and the second row
    // stretches only when required.
    final EditorLayouts factory = new EditorLayouts();
    factory.addColumnNoStretch();
    factory.addColumnBetweenEditorComponents();
    factory.addColumnStretchOnResize();
    factory.addRowNoStretch(0, group);
    factory.addRowStretchIfRequired();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addEditor(choiceField, 0, 0, 2, 1);
    factory.addComponent(depthField.createComponent(group), 3, 0, 1, 3);
    return factory.getContainer();
  }

  @Override
  protected void reset() {
    super.reset();
    ConflictChoicePanel.resetChoice(choiceField);
    // The same depth value that getDepth returns.
    depthField.setSelected(SvnDepth2.INFINITY);
  }

  public SVNConflictChoice getChoice() {
    return ConflictChoicePanel.getChoice(choiceField);
  }

  public SvnDepth2 getDepth() {
    return depthField.getSelected();
  }

  /**
   * MERGED always stays enabled, so a valid choice remains.
   */
  public void setChoicesEnabled(boolean enabled) {
    choiceField.setEnabledFor(ConflictChoiceDialog.BASE, enabled);
    choiceField.setEnabledFor(ConflictChoiceDialog.THEIRS, enabled);
    choiceField.setEnabledFor(ConflictChoiceDialog.MINE, enabled);
  }
}
