package talvatra;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * A Swing action of this program. Triggering it runs execute() while it is enabled, and its
 * enabled state follows canExecute(): refreshState() publishes the current value to the menu
 * items and buttons bound to it. Subclasses override one of the run hooks (execute, perform,
 * performAction, run, ...) and one of the condition hooks (canExecute, computeEnabled, ...); each
 * hook of a kind hands on to the next, so whichever one a subclass overrides takes part.
 */
public class Action2 extends AbstractAction implements ComponentProvider2 {
  private ActionKey key;
  private boolean enabledFlag = true;
  private boolean active = true;
  private ActionEvent lastEvent;

  public Action2() {
  }

  public Action2(String name) {
    setName(name);
  }

  // Triggering ===================================================================================

  public void actionPerformed(ActionEvent e) {
    if (isEnabled()) {
      final ActionEvent previous = lastEvent;
      lastEvent = e;
      try {
        execute();
      } finally {
        lastEvent = previous;
      }
    }
  }

  /**
   * The event that triggered the current run; null when it was run otherwise.
   */
  public ActionEvent getActionEvent() {
    return lastEvent;
  }

  public void execute() {
    perform();
  }

  public void perform() {
    performAction();
  }

  public void performAction() {
    run();
  }

  public void run() {
    actionPerformed();
  }

  public void actionPerformed() {
    runAction();
  }

  public void runAction() {
    applySelection();
  }

  public void applySelection() {
    onSelectionChanged();
  }

  public void onSelectionChanged() {
    performClick();
  }

  public void performClick() {
    reset();
  }

  public void reset() {
    stopSelected();
  }

  public void stopSelected() {
    toggle();
  }

  /**
   * Last run hook; an action that overrides none of them does nothing.
   */
  public void toggle() {
  }

  protected ActionEvent createEvent() {
    return new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getTitle());
  }

  // Enabled state ================================================================================

  /**
   * The current value of the condition, computed afresh on every call.
   */
  public boolean isEnabled() {
    return canExecute();
  }

  protected boolean canExecute() {
    return computeEnabled();
  }

  protected boolean computeEnabled() {
    return isActionEnabled();
  }

  protected boolean isActionEnabled() {
    return isAvailable();
  }

  protected boolean isAvailable() {
    return isEnabledState();
  }

  protected boolean isEnabledState() {
    return hasRunningCommands();
  }

  /**
   * Last condition hook: the flag set by setEnabled while the action is active.
   */
  protected boolean hasRunningCommands() {
    return enabledFlag && active;
  }

  /**
   * Recomputes the condition and tells the bound components when the value changed.
   */
  public void refreshState() {
    // Bound items took the computed value when bound, which the stored flag need not match yet.
    final boolean value = isEnabled();
    enabled = value;
    firePropertyChange("enabled", Boolean.valueOf(!value), Boolean.valueOf(value));
  }

  public void updateState() {
    refreshState();
  }

  public void configure() {
    refreshState();
  }

  public void initialize() {
    refreshState();
  }

  public void update() {
    refreshState();
  }

  public void updateEnabled() {
    refreshState();
  }

  /**
   * The condition the action watches has changed.
   */
  public void onChange() {
    refreshState();
  }

  public void setEnabled(boolean enabled) {
    enabledFlag = enabled;
    refreshState();
  }

  public void setEnabledState(boolean enabled) {
    setEnabled(enabled);
  }

  public void setActionEnabled(boolean enabled) {
    setEnabled(enabled);
  }

  public void setActive(boolean active) {
    this.active = active;
    refreshState();
  }

  public void onActiveChanged(boolean active) {
    setActive(active);
  }

  // Properties ===================================================================================

  public ActionKey getKey() {
    return key;
  }

  public ActionKey getActionKey() {
    return getKey();
  }

  public void setKey(ActionKey key) {
    this.key = key;
    putValue(ACTION_COMMAND_KEY, key != null ? key.getId() : null);
  }

  public String getTitle() {
    return (String) getValue(NAME);
  }

  public String getName() {
    return getTitle();
  }

  public String getText() {
    return getTitle();
  }

  public void setTitle(String title) {
    putValue(NAME, title);
  }

  public void setName(String name) {
    setTitle(name);
  }

  public void setLabel(String label) {
    setTitle(label);
  }

  public void setText(String text) {
    setTitle(text);
  }

  public void setCaption(String caption) {
    setTitle(caption);
  }

  public void setButtonText(String text) {
    setTitle(text);
  }

  public String getTooltip() {
    return (String) getValue(SHORT_DESCRIPTION);
  }

  public String getDescription() {
    return getTooltip();
  }

  public void setDescription(String description) {
    putValue(SHORT_DESCRIPTION, description);
  }

  public void setToolTipText(String text) {
    setDescription(text);
  }

  public void setTooltip(String text) {
    setDescription(text);
  }

  public Icon getIcon() {
    return (Icon) getValue(SMALL_ICON);
  }

  public void setIcon(Icon icon) {
    putValue(SMALL_ICON, icon);
  }

  public KeyStroke getAccelerator() {
    return (KeyStroke) getValue(ACCELERATOR_KEY);
  }

  /**
   * The key that triggers the action where it is bound, in menus and in the views it is
   * registered with.
   */
  public void setAccelerator(KeyStroke keyStroke) {
    putValue(ACCELERATOR_KEY, keyStroke);
  }

  public void setKeyStroke(KeyStroke keyStroke) {
    setAccelerator(keyStroke);
  }

  public void addKeyStroke(KeyStroke keyStroke) {
    setAccelerator(keyStroke);
  }

  public void setSide(KeyStroke keyStroke) {
    setAccelerator(keyStroke);
  }

  public void setMnemonic(int mnemonic) {
    putValue(MNEMONIC_KEY, mnemonic != 0 ? Integer.valueOf(mnemonic) : null);
  }

  /**
   * A toggle action is shown as a check box item or toggle button that follows isSelected.
   */
  public boolean isToggleAction() {
    return getValue(SELECTED_KEY) != null;
  }

  public void setToggleAction(boolean toggleAction) {
    if (!toggleAction) {
      putValue(SELECTED_KEY, null);
    } else if (getValue(SELECTED_KEY) == null) {
      putValue(SELECTED_KEY, Boolean.FALSE);
    }
  }

  public void setCheckable(boolean checkable) {
    setToggleAction(checkable);
  }

  public void setToggle(boolean toggle) {
    setToggleAction(toggle);
  }

  public void setToggleable(boolean toggle) {
    setToggleAction(toggle);
  }

  /**
   * A radio action is a toggle action shown as a radio item; only radio actions may join a
   * RadioActionGroup.
   */
  public void setRadio(boolean radio) {
    putValue(RADIO, Boolean.valueOf(radio));
    setToggleAction(radio || isToggleAction());
  }

  public boolean isGroupable() {
    return Boolean.TRUE.equals(getValue(RADIO));
  }

  public boolean isSelected() {
    return Boolean.TRUE.equals(getValue(SELECTED_KEY));
  }

  /**
   * Makes the action a toggle action in the given state.
   */
  public void setSelected(boolean selected) {
    putValue(SELECTED_KEY, Boolean.valueOf(selected));
  }

  public void setChecked(boolean checked) {
    setSelected(checked);
  }

  public boolean isVisible() {
    return !Boolean.FALSE.equals(getValue(VISIBLE));
  }

  public void setVisible(boolean visible) {
    putValue(VISIBLE, Boolean.valueOf(visible));
  }

  /**
   * Whether a button shows the icon, and the text, of the action.
   */
  public void setIconVisible(boolean visible) {
    putValue(ICON_VISIBLE, Boolean.valueOf(visible));
  }

  public void setTextVisible(boolean visible) {
    putValue(TEXT_VISIBLE, Boolean.valueOf(visible));
  }

  /**
   * A highlighted action is shown in bold, such as the current project among the others.
   */
  public void setHighlighted(boolean highlighted) {
    putValue(HIGHLIGHTED, Boolean.valueOf(highlighted));
  }

  /**
   * Properties that the items and buttons built by MenuBuilder, PopupMenu and ButtonBar follow.
   */
  public static final String VISIBLE = "talvatra.visible";
  public static final String RADIO = "talvatra.radio";
  public static final String ICON_VISIBLE = "talvatra.iconVisible";
  public static final String TEXT_VISIBLE = "talvatra.textVisible";
  public static final String HIGHLIGHTED = "talvatra.highlighted";

  @Override
  public String toString() {
    return key != null ? key.getId() : String.valueOf(getTitle());
  }
}
