package talvatra;

import javax.swing.JComponent;

public final class MergeSettingsPanel extends CompareSettingsPanel {

  private final CheckBoxItem baseLabelField;

  /**
   * Wraps a MergeOptionsPage in a settings action; it does not create this panel.
   */
  public static Action2 createPanel(Refreshable resources, ProfileSelection parent, ValueSource profileComboBox) {
    return new SettingsAction(new MergeOptionsPage(parent), resources, profileComboBox);
  }

  public MergeSettingsPanel(boolean flag) {
    super(flag);
    this.baseLabelField = new CheckBoxItem(TextLabels.compareWithBaseLabel());
  }

  /**
   * Compare options go through the superclass. Only the base checkbox is handled here, and it is
   * all that getComponent and applyTo cover.
   */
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
}
