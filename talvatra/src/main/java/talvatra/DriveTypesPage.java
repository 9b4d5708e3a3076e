/*
 * Builds a settings page that sets, for each of six drive kinds, whether the shell integration
 * shows icon overlays, only a context menu, or nothing. Each kind is a radio group holding the
 * same three shared option values. A seventh group, plus a path list, covers extra custom paths.
 * save copies the drive applicability from ServerSettings into the groups and the path list, and
 * hands RefreshSettings to the status cache button's action. load writes the group choices and
 * paths back into ServerSettings. getComponent lays all of this out in two nested grids.
 */
package talvatra;

import javax.swing.JButton;
import javax.swing.JComponent;

public final class DriveTypesPage implements ShellIntegrationPage {
  /**
   * getDriveSetting compares these three values by identity, so every group must hold these same
   * instances, not equal copies.
   */
  private static final NamedValue ICON_OVERLAYS = new NamedValue("Icon Overlays");
  private static final NamedValue CONTEXT_MENU = new NamedValue("Context Menu");
  private static final NamedValue DISABLED = new NamedValue("Disabled");

  private final RadioGroup fixedDrives;
  private final RadioGroup removableDrives;
  private final RadioGroup cdRomDrives;
  private final RadioGroup networkShares;
  private final RadioGroup ramDisks;
  private final RadioGroup unknownDrives;
  /**
   * Offers only CONTEXT_MENU and DISABLED, and applies to the custom paths held in
   * unavailablePaths.
   */
  private final RadioGroup availability;
  private final PathChooserModel unavailablePaths;
  private final StatusCacheAction cacheAction;
  /**
   * Width at which the two heading labels wrap.
   */
  private final int textWidth;

  public DriveTypesPage(ValueSource parent, int textWidth, ProjectContext ctx) {
    this.textWidth = textWidth;
    this.fixedDrives = createDriveOption("Fixed Drives");
    this.removableDrives = createDriveOption("Removable Drives");
    this.cdRomDrives = createDriveOption("CD-ROM Drives");
    this.networkShares = createDriveOption("Network Shares");
    this.ramDisks = createDriveOption("RAM Disks");
    this.unknownDrives = createDriveOption("Unknown Drives");

    // Unlike the drive groups, this group gets no ICON_OVERLAYS option.
    this.availability = RadioGroup.create("Availability");
    this.availability.setValueFrom(CONTEXT_MENU);
    this.availability.setValueFrom(DISABLED);

    this.unavailablePaths = new PathChooserModel(parent);
    // The action has no RefreshSettings until save has run. Until then, pressing the cache button
    // hands it a null target.
    this.cacheAction = new StatusCacheAction(ctx, parent);
  }

  @Override
  public void save(MacUpdatePluginSettings updatePluginSettings, ServerSettings serverSettings,
      RefreshSettings refreshSettings) {
    ApplicabilitySettings driveApplicabilities = serverSettings.getDriveApplicabilities();
    // save goes from settings to page. Each ContextLevel becomes its option value through
    // setDriveSetting.
    setDriveSetting(this.fixedDrives, driveApplicabilities.getFixedDriveApplicability());
    setDriveSetting(this.removableDrives, driveApplicabilities.getRemovableDriveApplicability());
    setDriveSetting(this.cdRomDrives, driveApplicabilities.getCdromDriveApplicability());
    setDriveSetting(this.networkShares, driveApplicabilities.getNetworkShareApplicability());
    setDriveSetting(this.ramDisks, driveApplicabilities.getRamdiskApplicability());
    setDriveSetting(this.unknownDrives, driveApplicabilities.getUnknownDriveApplicability());
    setDriveSetting(this.availability, driveApplicabilities.getCustomApplicability());
    this.unavailablePaths.setItems(driveApplicabilities.getCustomPaths());
    // This keeps the action pointed at the RefreshSettings from the latest save, so the dialog it
    // opens works on that object.
    this.cacheAction.setSettingsTarget(refreshSettings);
  }

  @Override
  public void load(MacUpdatePluginSettings updatePluginSettings, ServerSettings serverSettings) {
    // load goes from page to settings. getDriveSetting throws UnexpectedStateException if a group
    // holds none of the three option values, null included.
    ApplicabilitySettings driveApplicabilities = serverSettings.getDriveApplicabilities();
    driveApplicabilities.setFixedDriveApplicability(getDriveSetting(this.fixedDrives));
    driveApplicabilities.setRemovableDriveApplicability(getDriveSetting(this.removableDrives));
    driveApplicabilities.setCdromDriveApplicability(getDriveSetting(this.cdRomDrives));
    driveApplicabilities.setNetworkShareApplicability(getDriveSetting(this.networkShares));
    driveApplicabilities.setRamdiskApplicability(getDriveSetting(this.ramDisks));
    driveApplicabilities.setUnknownDriveApplicability(getDriveSetting(this.unknownDrives));
    driveApplicabilities.setCustomApplicability(getDriveSetting(this.availability));
    driveApplicabilities.setCustomPaths(this.unavailablePaths.getUnmodifiableItems());
  }

  @Override
  public JComponent getComponent() {
    // The same button instance is added to the LayoutContext and later placed in the outer grid at
    // row 16.
    final JButton cacheButton = ButtonFactory.createButton(this.cacheAction);

    // Every component placed in the grids below is first added to ctx, and finish is called only
    // after the last of them.
    final LayoutContext ctx = LayoutContext.create();
    addDriveValue(this.fixedDrives, ctx);
    addDriveValue(this.removableDrives, ctx);
    addDriveValue(this.cdRomDrives, ctx);
    addDriveValue(this.networkShares, ctx);
    addDriveValue(this.ramDisks, ctx);
    addDriveValue(this.unknownDrives, ctx);
    this.availability.addTo(ctx);
    // The path editor is built against the same ctx, so this call must come before ctx.finish().
    final JComponent overridePaths = this.unavailablePaths.buildComponent(ctx);
    ctx.add(cacheButton);
    ctx.finish();

    // Inner grid with three columns: fixed, gap, stretching. Its rows are 0 for the heading, 2 for
    // the path list (the one row that grows), and 4 for the availability group, with gaps at 1 and
    // 3.
    final EditorLayouts pathsSection = new EditorLayouts();
    pathsSection.addColumnNoStretch();
    pathsSection.addColumnBetweenEditorComponents();
    pathsSection.addColumnStretchOnResize();
    pathsSection.addRowNoStretch();
    pathsSection.addRowBetweenComponents();
    pathsSection.addRowStretchOnResize();
    pathsSection.addRowBetweenComponents();
    pathsSection.addRowNoStretch();
    // Row 0, column 0, one row high and spanning all three columns.
    pathsSection.addComponent(WrappingTextLabel.createWrapped("Further paths for which the shell integration shall only be available in a limited way.",
        SystemFonts.getSystemFont(), this.textWidth), 0, 0, 1, 3);
    pathsSection.addComponent(overridePaths, 2, 0, 1, 3);
    pathsSection.addEditor(this.availability, 4, 0);

    // Outer grid: the heading and the six drive groups take the fixed rows 0, 2, …, 12, with gaps
    // between them. A separator at 13 leads to the stretching row 14 for the paths section, and a
    // separator at 15 leads to the button in row 16.
    final EditorLayouts l = new EditorLayouts();
    l.addColumnNoStretch();
    l.addColumnBetweenEditorComponents();
    l.addColumnStretchOnResize();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch();
    l.addRowSeparator();
    l.addRowStretchOnResize();
    l.addRowSeparator();
    l.addRowNoStretch();
    l.addComponent(WrappingTextLabel.createWrapped("For which drive types the shell integration shall be applicable?", SystemFonts.getSystemFont(), this.textWidth), 0, 0, 1, 3);
    l.addEditor(this.fixedDrives, 2, 0);
    l.addEditor(this.removableDrives, 4, 0);
    l.addEditor(this.cdRomDrives, 6, 0);
    l.addEditor(this.networkShares, 8, 0);
    l.addEditor(this.ramDisks, 10, 0);
    l.addEditor(this.unknownDrives, 12, 0);
    l.addComponent(pathsSection.getContainer(), 14, 0, 1, 3);
    l.addComponent(cacheButton, 16, 0, 1, 3, true, true, true, false);
    return l.getContainer();
  }

  @Override
  public String getTitle() {
    return SettingsTexts2.getShellIntegrationName();
  }

  private void addDriveValue(RadioGroup group, LayoutContext c) {
    c.add(group.getComponent());
  }

  /**
   * Maps the selected option to a ContextLevel: ICON_OVERLAYS gives STATUS, CONTEXT_MENU gives
   * COMMANDS, DISABLED gives NONE. Any other value throws.
   */
  private ContextLevel getDriveSetting(RadioGroup group) {
    NamedValue iconOverlays = (NamedValue) group.getValue();
    if (iconOverlays == ICON_OVERLAYS) {
      return ContextLevel.STATUS;
    }
    if (iconOverlays == CONTEXT_MENU) {
      return ContextLevel.COMMANDS;
    }
    if (iconOverlays == DISABLED) {
      return ContextLevel.NONE;
    }
    throw new UnexpectedStateException();
  }

  /**
   * Inverse of getDriveSetting. Any ContextLevel other than STATUS, COMMANDS or NONE, null
   * included, throws UnexpectedStateException.
   */
  private void setDriveSetting(RadioGroup group, ContextLevel setting) {
    if (setting == ContextLevel.STATUS) {
      group.setValue(ICON_OVERLAYS);
    }
    else if (setting == ContextLevel.COMMANDS) {
      group.setValue(CONTEXT_MENU);
    }
    else if (setting == ContextLevel.NONE) {
      group.setValue(DISABLED);
    }
    else {
      throw new UnexpectedStateException();
    }
  }

  /**
   * Every drive group gets all three options in the same order: icon overlays, context menu,
   * disabled.
   */
  private static RadioGroup createDriveOption(String title) {
    RadioGroup result = RadioGroup.create(title);
    result.setValueFrom(ICON_OVERLAYS);
    result.setValueFrom(CONTEXT_MENU);
    result.setValueFrom(DISABLED);
    return result;
  }
}
