/*
 * Edits two project settings: whether conflict files use extensions entered here, and which
 * extensions. The page shows a description, a two-way choice and a text area. load fills the
 * fields from ProjectSettings2 and save writes them back, with the extensions passing through
 * PatternList in both directions.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * The project settings page of the extensions that conflict files keep: those of the SVN 'config'
 * file, or the extensions entered here, one a line.
 */
final class ConflictExtensionsPanel implements ComponentProvider3 {
  private final RadioGroup option = RadioGroup.createWithGroup(ProjectSettingsText.conflictsLabel(), new TableGridGroup());
  private final TextAreaField extensions = new TextAreaField(ProjectSettingsText.extensionsLabel());

  public ConflictExtensionsPanel() {
    // FALSE stands for the config-file option and TRUE for the list entered here; save stores true
    // only when TRUE is chosen, so saving with no choice made stores false.
    option.addOption(ProjectSettingsText.useConfigFileExtensionsLabel(), Boolean.FALSE);
    option.addOption(ProjectSettingsText.useExtensionsHint(), Boolean.TRUE);
  }

  public JComponent getComponent() {
    final LayoutContext ctx = LayoutContext.create();
    option.addTo(ctx);
    extensions.addTo(ctx);
    ctx.finish();
    // Three columns (fixed, gap, stretching) and five rows: 0 description, 1 gap, 2 choice, 3 gap,
    // 4 extensions, which takes any extra height.
    final EditorLayouts l = new EditorLayouts();
    l.addColumnNoStretch();
    l.addColumnBetweenEditorComponents();
    l.addColumnStretchOnResize();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch(0, option.getGroup());
    l.addRowBetweenComponents();
    l.addRowStretchOnResize();
    l.addComponent(WrappingTextLabel.createLabel(ProjectSettingsText.conflictsDescription(), SystemFonts.getSystemFont()), 0, 0, 1, 3, true, true, true, false);
    l.addEditor(option, 2, 0);
    l.addEditor(extensions, 4, 0);
    return l.getContainer();
  }

  public String getTitle() {
    return ProjectSettingsText.conflictsLabel();
  }

  public void load(ProjectSettings2 settings) {
    option.setValue(Boolean.valueOf(settings.isUseConflictExtensions()));
    extensions.setText(settings.getConflictExtensions().isEmpty() ? "" : new PatternList(settings.getConflictExtensions()).toPropertyValue());
  }

  public void save(ProjectSettings2 settings) {
    settings.setUseConflictExtensions(Boolean.TRUE.equals(option.getValue()));
    settings.setConflictExtensions(new PatternList(extensions.getText()).getPatterns());
  }
}
