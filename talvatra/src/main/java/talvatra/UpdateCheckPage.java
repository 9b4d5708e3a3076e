/*
 * Preferences page for the update check: a check box turns the check on, and a radio group picks
 * one CheckInterval. load and save copy values between UpdateCheckSettings and the controls. A
 * beta build forces the setting on in both directions.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * The preferences page of the check for new versions: whether it runs and how often. A beta build
 * always checks, so its check box stays on and cannot be changed.
 */
final class UpdateCheckPage implements ComponentProvider3 {
  private final TableGridGroup group = new TableGridGroup();
  private final CheckBoxItem enabled;
  private final RadioGroup interval;
  private final boolean beta;

  public UpdateCheckPage(String productName, boolean beta) {
    this.beta = beta;
    enabled = new CheckBoxItem("Check for new versions of " + productName);
    // In a beta build the check box is disabled, so the user cannot turn the check off.
    enabled.setEnabled(!beta);
    interval = RadioGroup.createWithGroup("Check", group);
    // Adds one radio choice for each CheckInterval value, in the order of VALUES.
    for (int i = 0; i < CheckInterval.VALUES.size(); i++) {
      interval.setValueFrom(CheckInterval.VALUES.get(i));
    }
  }

  public JComponent getComponent() {
    final LayoutContext ctx = LayoutContext.create();
    enabled.addTo(ctx);
    interval.addTo(ctx);
    ctx.finish();
    final EditorLayouts l = new EditorLayouts();
    l.addColumnNoStretch();
    l.addColumnBetweenEditorComponents();
    l.addColumnStretchOnResize();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch(0, group);
    l.addRowStretchIfRequired();
    // The check box spans all three columns of the top row; the radio group sits two rows below
    // it.
    l.addComponent(enabled.getComponent(), 0, 0, 1, 3, true, true, true, false);
    l.addEditor(interval, 2, 0);
    return l.getContainer();
  }

  public String getTitle() {
    return "Update Check";
  }

  public void load(UpdateCheckSettings settings) {
    // For a beta build the box shows as selected, whatever the stored setting says.
    enabled.setSelected(beta || settings.isEnabled());
    interval.setValue(settings.getCheckInterval());
  }

  public void save(UpdateCheckSettings settings) {
    settings.setEnabled(beta || enabled.isSelected());
    // Without a chosen interval, the stored interval is left as it was.
    if (interval.getValue() != null) {
      settings.setCheckInterval((CheckInterval) interval.getValue());
    }
  }
}
