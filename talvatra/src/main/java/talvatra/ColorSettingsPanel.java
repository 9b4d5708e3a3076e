/*
 * Edits nine diff colors, one ColorField each, moving them to and from a ColorSettings3 and laying
 * them out under foreground and background headings. loadSettings fills the fields and
 * saveSettings writes them back, so an edit reaches the settings only when saveSettings is called.
 * The reset action holds this panel and reloads the fields from a new ColorSettings3. That changes
 * what the fields show but not the stored settings until the next save.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;
import com.miratra.q.gui.layout.UISpacings;

import javax.swing.JComponent;

public final class ColorSettingsPanel {

  /**
   * The labels come from CompareStrings and TextLabels and do not follow the field names. Which
   * setting a field edits is decided by the getter and setter it is paired with in loadSettings
   * and saveSettings.
   */
  private final ColorField addedColors = new ColorField(CompareStrings.getTextLabel());
  private final ColorField addedEqualBaseColors = new ColorField(CompareStrings.getWhitespaceLabel());
  private final ColorField removedColors = new ColorField(CompareStrings.getEditableLabel());
  private final ColorField removedEqualBaseColors = new ColorField(CompareStrings.getReadOnlyLabel());
  private final ColorField changedColors = new ColorField(CompareStrings.getGutterLabel());
  private final ColorField changedEqualBaseColors = new ColorField(CompareStrings.getModifiedLabel());
  private final ColorField conflictColors = new ColorField(CompareStrings.getAddedLabel());
  private final ColorField conflictBackgroundColors = new ColorField(CompareStrings.getRemovedLabel());
  private final ColorField textLabelColors = new ColorField(TextLabels.conflictLabel());
  /**
   * Created during field initialization, before the constructor body gives it its text.
   */
  private final Action2 colorsCustomizer = new ResetAction(this);

  public ColorSettingsPanel() {
    this.colorsCustomizer.setText(TextLabels.resetToDefaultsLabel());
  }

  public void loadSettings(ColorSettings3 settings) {
    this.addedColors.setColor(settings.getTextColor());
    this.addedEqualBaseColors.setColor(settings.getAddedEqualBase());
    this.removedColors.setColor(settings.getRemovedColor());
    this.removedEqualBaseColors.setColor(settings.getRemovedEqualBase());
    this.changedColors.setColor(settings.getChangedColor());
    this.changedEqualBaseColors.setColor(settings.getModifiedBackground());
    this.conflictColors.setColor(settings.getAddedBackground());
    this.conflictBackgroundColors.setColor(settings.getRemovedBackground());
    this.textLabelColors.setColor(settings.getColor());
  }

  /**
   * Writes each field through the setter paired with it here, in the same order that loadSettings
   * reads them.
   */
  public void saveSettings(ColorSettings3 settings) {
    settings.setTextColor(this.addedColors.getColor());
    settings.setAddedEqualBase(this.addedEqualBaseColors.getColor());
    settings.setRemovedColor(this.removedColors.getColor());
    settings.setRemovedEqualBase(this.removedEqualBaseColors.getColor());
    settings.setChangedColor(this.changedColors.getColor());
    settings.setModifiedBackground(this.changedEqualBaseColors.getColor());
    settings.setAddedBackground(this.conflictColors.getColor());
    settings.setRemovedBackground(this.conflictBackgroundColors.getColor());
    settings.setConflictBackground(this.textLabelColors.getColor());
  }

  public JComponent createComponent() {
    // The grid has seven columns: components go in columns 0, 2, 4 and 6, which are all added with
    // the same group, and the gap columns sit between them. It has eleven rows, with content on
    // the even rows 0 to 10 and gaps or a separator on the odd rows. Row 9 is the row added to
    // stretch on resize, between the last row of colors and the button row.
    TableGridGroup group = new TableGridGroup();
    TableGridLayoutFactory layout = new TableGridLayoutFactory();
    layout.addColumnNoStretch(0, group);
    layout.addColumnBetweenComponents();
    layout.addColumnNoStretch(0, group);
    layout.addColumnBetweenComponents();
    layout.addColumnNoStretch(0, group);
    layout.addColumnBetweenComponents();
    layout.addColumnNoStretch(0, group);
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowSeparator();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowStretchOnResize(UISpacings.getInstance().getSeparatorGapY());
    layout.addRowNoStretch();
    // The two headings and the reset button span all seven columns. Row 2 holds two foreground
    // fields, row 6 holds three background fields, and row 8 holds four more.
    layout.addComponent(LabelSeparatorPanel.create(CompareStrings.getForegroundLabel()), 0, 0, 1, 7);
    layout.addComponent(this.addedColors.getComponent(), 2, 0);
    layout.addComponent(this.addedEqualBaseColors.getComponent(), 2, 2);
    layout.addComponent(LabelSeparatorPanel.create(CompareStrings.getBackgroundLabel()), 4, 0, 1, 7);
    layout.addComponent(this.removedColors.getComponent(), 6, 0);
    layout.addComponent(this.removedEqualBaseColors.getComponent(), 6, 2);
    layout.addComponent(this.changedColors.getComponent(), 6, 4);
    layout.addComponent(this.changedEqualBaseColors.getComponent(), 8, 0);
    layout.addComponent(this.conflictColors.getComponent(), 8, 2);
    layout.addComponent(this.conflictBackgroundColors.getComponent(), 8, 4);
    layout.addComponent(this.textLabelColors.getComponent(), 8, 6);
    layout.addComponent(ButtonFactory.create(this.colorsCustomizer), 10, 0, 1, 7, true, true, true, false);
    return layout.getContainer();
  }

  public void applyTo(LayoutContext layout) {
    // Adds only the nine fields, in declaration order; the headings and the reset button are left
    // out.
    this.addedColors.addTo(layout);
    this.addedEqualBaseColors.addTo(layout);
    this.removedColors.addTo(layout);
    this.removedEqualBaseColors.addTo(layout);
    this.changedColors.addTo(layout);
    this.changedEqualBaseColors.addTo(layout);
    this.conflictColors.addTo(layout);
    this.conflictBackgroundColors.addTo(layout);
    this.textLabelColors.addTo(layout);
  }
}
