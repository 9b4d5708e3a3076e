/*
 * A preferences page with one integer field, limited to 1 through 999, for the most files one open
 * or compare may take. readSettings fills the field from EditorSettings; writeSettings stores the
 * field's value back into them.
 */
package talvatra;

import javax.swing.JComponent;

/**
 * The preferences page of the open command: how many files one open or compare may take before
 * it asks for confirmation.
 */
final class EditorSettingsPage implements ComponentProvider3 {
  private final IntegerField limit = IntegerField.create(OpenActionStrings.getLimitPrefix(), 1, 999);

  public JComponent getComponent() {
    final LayoutContext ctx = LayoutContext.create();
    limit.getField().addTo(ctx);
    ctx.finish();
    final EditorLayouts l = new EditorLayouts();
    l.addColumnNoStretch();
    l.addColumnBetweenEditorComponents();
    l.addColumnNoStretch();
    l.addColumnBetweenComponents();
    l.addColumnStretchOnResize();
    // Only the second row stretches, and only if needed, so the field row keeps its height when
    // the page grows.
    l.addRowNoStretch();
    l.addRowStretchIfRequired();
    l.addEditor(limit.getField(), 0, 0);
    l.addComponent(LabelFactory.create(OpenActionStrings.getLimitSuffix()), 0, 4);
    return l.getContainer();
  }

  public String getTitle() {
    return OpenActionStrings.getOpenLabel();
  }

  public void readSettings(EditorSettings settings) {
    limit.setIntegerValue(Integer.valueOf(settings.getMaxFilesAtOnce()));
  }

  public void writeSettings(EditorSettings settings) throws InvalidFormatException {
    try {
      settings.setMaxFilesAtOnce(limit.getRequiredValue());
    } catch (ValidationException2 e) {
      throw new InvalidFormatException(limit.getField(), e.getMessage());
    }
  }
}
