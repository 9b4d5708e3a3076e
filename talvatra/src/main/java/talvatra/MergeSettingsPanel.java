/*
 * Extends the compare settings panel with a compare-with-base checkbox and a heading label.
 * loadFrom and saveTo hand the nested compare settings to the superclass and keep the flag in the
 * checkbox. getComponent and applyTo are overridden to give only the checkbox. The superclass's
 * own component and layout are reached through getGeneralTab and applyBaseTo instead.
 */
package talvatra;

import javax.swing.JComponent;
import javax.swing.JLabel;

public final class MergeSettingsPanel extends CompareSettingsPanel {

  private final CheckBoxItem baseLabelField;
  private final JLabel baseLabel = new JLabel(TextLabels.conflictLabel());

  public static Action2 createPanel(Refreshable resources, ProfileSelection parent, ValueSource profileComboBox) {
    // The action wraps a MergeOptionsPage built on the given profile selection.
    return new SettingsAction(new MergeOptionsPage(parent), resources, profileComboBox);
  }

  public MergeSettingsPanel(boolean flag) {
    super(flag);
    this.baseLabelField = new CheckBoxItem(TextLabels.compareWithBaseLabel());
  }

  public void loadFrom(MergeSettings settings) {
    super.loadFromSettings(settings.getCompareSettings());
    this.baseLabelField.setSelected(settings.isActive());
  }

  public void saveTo(MergeSettings settings) {
    super.saveToSettings(settings.getCompareSettings());
    settings.setCompareWithBase(this.baseLabelField.isSelected());
  }

  public JComponent getComponent() {
    return this.baseLabelField.getComponent();
  }

  public void applyTo(LayoutContext context) {
    this.baseLabelField.addTo(context);
  }

  /** The heading of the Compare tab, above the base checkbox. */
  public JComponent getBaseLabel() {
    return this.baseLabel;
  }

  public void applyCompareTo(LayoutContext context) {
    context.add(this.baseLabel);
  }

  /** The General tab: the superclass's compare options (whitespace, case). */
  public JComponent getGeneralTab() {
    return super.getComponent();
  }

  public void applyBaseTo(LayoutContext context) {
    super.applyTo(context);
  }
}
