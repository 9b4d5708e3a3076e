/*
 * Offers each ExternalEditorMode value as a radio choice next to a text area of patterns. A change
 * listener keeps the area editable only while CUSTOM is chosen. load and save copy the choice and
 * the pattern text to and from a ProjectSettings2.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * The project settings page of the global ignores: none, those of the SVN 'config' file, or the
 * patterns entered here, one a line; the patterns can be edited only for the last choice.
 */
final class GlobalIgnorePanel implements ComponentProvider3 {
  private final RadioGroup option = RadioGroup.createWithGroup(ProjectSettingsText.globalIgnoresLabel(), new TableGridGroup());
  private final TextAreaField patterns = new TextAreaField(ProjectSettingsText.patternsLabel());

  public GlobalIgnorePanel() {
    // The choices are added in the order of VALUES.
    for (int i = 0; i < ExternalEditorMode.VALUES.size(); i++) {
      option.setValueFrom(ExternalEditorMode.VALUES.get(i));
    }
    option.addChangeListener(new MessageListener() {
      public void onMessage(ChangeEvent2 event) {
        patterns.setTextEditable(option.getValue() == ExternalEditorMode.CUSTOM);
      }
    });
  }

  public JComponent getComponent() {
    final LayoutContext ctx = LayoutContext.create();
    option.addTo(ctx);
    patterns.addTo(ctx);
    // Both editors are added to the context and finished before they are placed in the grid.
    ctx.finish();
    final EditorLayouts l = new EditorLayouts();
    l.addColumnNoStretch();
    l.addColumnBetweenEditorComponents();
    l.addColumnStretchOnResize();
    l.addRowNoStretch(0, option.getGroup());
    l.addRowBetweenComponents();
    l.addRowStretchOnResize();
    // The patterns go to row 2, below the option row and the gap row between them.
    l.addEditor(option, 0, 0);
    l.addEditor(patterns, 2, 0);
    return l.getContainer();
  }

  public String getTitle() {
    return ProjectSettingsText.globalIgnoresLabel();
  }

  public void load(ProjectSettings2 settings) {
    option.setValue(settings.getGlobalIgnoreOption());
    // An empty pattern list shows as empty text rather than going through toPropertyValue.
    patterns.setText(settings.getGlobalIgnorePatterns().getPatterns().isEmpty() ? "" : settings.getGlobalIgnorePatterns().toPropertyValue());
    // Editability is set here directly instead of relying on the change listener.
    patterns.setTextEditable(settings.getGlobalIgnoreOption() == ExternalEditorMode.CUSTOM);
  }

  public void save(ProjectSettings2 settings) {
    // With no choice made, the stored option is left as it was; the patterns are still saved
    // below.
    if (option.getValue() != null) {
      settings.setGlobalIgnoreOption((ExternalEditorMode) option.getValue());
    }
    settings.setGlobalIgnorePatterns(new PatternList(patterns.getText()).getPatterns());
  }
}
