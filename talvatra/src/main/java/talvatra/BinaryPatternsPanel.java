/*
 * Shows the settings page for files that are treated as binary: a description, a check box that
 * turns pattern matching on, and a text area of patterns. load copies the values from a
 * ProjectSettings2 into these fields, and save writes them back.
 */
package talvatra;

import javax.swing.JComponent;

/**
 * The project settings page of the files that are added as binary whatever their content: when
 * on, the file names that match one of the patterns, one a line.
 */
final class BinaryPatternsPanel implements ComponentProvider3 {
  private final CheckBoxItem usePatterns = new CheckBoxItem(ProjectSettingsText.usePatternsHint());
  private final TextAreaField patterns = new TextAreaField(ProjectSettingsText.patternsHeading());

  public JComponent getComponent() {
    final LayoutContext ctx = LayoutContext.create();
    patterns.addTo(ctx);
    ctx.finish();
    final EditorLayouts l = new EditorLayouts();
    // Three columns, the middle one a gap. Rows 0, 2 and 4 hold the description, the check box and
    // the pattern editor, with gap rows between them. Only the last column and the editor row take
    // up extra space.
    l.addColumnNoStretch();
    l.addColumnBetweenEditorComponents();
    l.addColumnStretchOnResize();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowStretchOnResize();
    l.addComponent(WrappingTextLabel.createLabel(ProjectSettingsText.binaryFilesDescription(), SystemFonts.getSystemFont()), 0, 0, 1, 3, true, true, true, false);
    l.addComponent(usePatterns.getComponent(), 2, 0, 1, 3, true, true, true, false);
    l.addEditor(patterns, 4, 0);
    return l.getContainer();
  }

  public String getTitle() {
    return ProjectSettingsText.binaryFilesLabel();
  }

  public void load(ProjectSettings2 settings) {
    usePatterns.setSelected(settings.isUseBinaryPatterns());
    // An empty pattern list is shown as an empty text area and is not turned into text by
    // PatternList.
    patterns.setText(settings.getBinaryPatterns().isEmpty() ? "" : new PatternList(settings.getBinaryPatterns()).toPropertyValue());
  }

  public void save(ProjectSettings2 settings) {
    settings.setUseBinaryPatterns(usePatterns.isSelected());
    settings.setBinaryPatterns(new PatternList(patterns.getText()).getPatterns());
  }
}
