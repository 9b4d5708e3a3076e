/*
 * Shell integration page holding an optional Finder context menu checkbox and a list of paths
 * where the integration is unavailable. The checkbox exists only if the Mac update plugin was
 * enabled when the page was built. Each method checks for null before touching it. save fills the
 * checkbox and path list from the settings. load writes them back and always sets the custom
 * paths' applicability to NONE. getComponent picks one of two grid layouts depending on whether
 * the checkbox exists.
 */
package talvatra;

import javax.swing.JComponent;

final class FinderIntegrationPage implements ShellIntegrationPage {
  private final CheckBoxItem finderCheckBox;
  private final PathChooserModel unavailablePaths;

  public FinderIntegrationPage(ValueSource parent) {
    // A null checkbox is the marker for "no Finder integration". getComponent, save and load all
    // branch on it.
    this.finderCheckBox = MacUpdatePluginSettings.isMacUpdatePluginEnabled() ? new CheckBoxItem("Integrate in Finder (context menu)") : null;
    this.unavailablePaths = new PathChooserModel(parent);
  }

  @Override
  public JComponent getComponent() {
    final JComponent pathOverrides = WrappingTextLabel.createLabel("For which paths do you want the shell integration to be unavailable?",
        SystemFonts.getSystemFont());

    // Without the checkbox the grid has only three rows: 0 for the label, 1 for a gap, and 2 for
    // the stretching path list.
    if (this.finderCheckBox == null) {
      final EditorLayouts l = new EditorLayouts();
      l.addColumnStretchOnResize();
      l.addRowNoStretch();
      l.addRowBetweenComponents();
      l.addRowStretchOnResize();
      l.addComponent(pathOverrides, 0, 0, 1, 1, true, true, true, false);
      l.addComponent(this.unavailablePaths.buildComponent(LayoutContext.createDefault()), 2, 0);
      return l.getContainer();
    }

    // With the checkbox: 0 is the checkbox, 2 its small-font note, 3 a separator, 4 the paths
    // label, and 6 the stretching path list.
    final EditorLayouts l = new EditorLayouts();
    l.addColumnStretchOnResize();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch();
    l.addRowSeparator();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowStretchOnResize();
    l.addComponent(this.finderCheckBox.getComponent(), 0, 0, 1, 1, true, true, true, false);
    l.addComponent(WrappingTextLabel.createLabel("The Finder integration is only active when installed and TalvaTra is running.",
        SystemFonts.getSmallFont()), 2, 0, 1, 1, true, true, true, false);
    l.addComponent(pathOverrides, 4, 0, 1, 1, true, true, true, false);
    l.addComponent(this.unavailablePaths.buildComponent(LayoutContext.createDefault()), 6, 0);
    return l.getContainer();
  }

  @Override
  public String getTitle() {
    return SettingsTexts2.getShellIntegrationName();
  }

  @Override
  public void save(MacUpdatePluginSettings updatePluginSettings, ServerSettings serverSettings,
      RefreshSettings refreshSettings) {
    if (this.finderCheckBox != null) {
      this.finderCheckBox.setSelected(updatePluginSettings.getMacUpdatePluginLink());
    }

    this.unavailablePaths.setItems(serverSettings.getDriveApplicabilities().getCustomPaths());
  }

  @Override
  public void load(MacUpdatePluginSettings updatePluginSettings, ServerSettings serverSettings) {
    if (this.finderCheckBox != null) {
      updatePluginSettings.setMacUpdatePluginLink(this.finderCheckBox.isSelected());
    }

    // This page offers no availability choice, so every listed path is marked NONE, unlike in
    // DriveTypesPage, where the user picks the level.
    serverSettings.getDriveApplicabilities().setCustomApplicability(ContextLevel.NONE);
    serverSettings.getDriveApplicabilities().setCustomPaths(this.unavailablePaths.getUnmodifiableItems());
  }
}
