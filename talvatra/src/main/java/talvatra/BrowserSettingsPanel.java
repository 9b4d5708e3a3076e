/*
 * Builds the user-interface settings page and moves values between its controls and
 * BrowserSettings plus DateFormatSettings. The constructor creates the controls once, getComponent
 * registers them with a LayoutContext and places them in a single-column grid, writeSettings loads
 * the controls from the settings and readSettings stores them back. The tray checkbox is optional,
 * so each step that touches it first checks for null. Options marked (*) are explained by the note
 * at the bottom as applying only after a restart.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class BrowserSettingsPanel implements ComponentProvider3 {

  private final CheckBoxField advancedOptions;
  private final CheckBoxItem fileSearchPatternField;
  private final CheckBoxItem fileSearchField;
  private final RadioGroup revisionChooserTable;
  private final CheckBoxItem fileDirectoryToolTips;
  private final DateFormatPanel noteLabel;

  // Constructors ==================================================================================

  public BrowserSettingsPanel() {
    this.advancedOptions = CheckBoxField
        .create(SettingsTexts2.getRecursionOptionsName(), SettingsTexts2.getBasicName(), SettingsTexts2.getAdvancedDepthName(), false);
    this.fileSearchPatternField = new CheckBoxItem(SettingsTexts2.getHideIgnoredDescription());
    this.fileSearchField = new CheckBoxItem(SettingsTexts2.getShowTooltipsDescription());
    // The radio group offers exactly the three FileSearchPatternType values added below, which
    // readSettings later casts back.
    this.revisionChooserTable = RadioGroup.createWithGroup(SettingsTexts2.getFileNameMatchesName() + "(*)", new TableGridGroup());
    revisionChooserTable.addOption(FileSearchPatternType.SIMPLE);
    revisionChooserTable.addOption(FileSearchPatternType.WILDCARD);
    revisionChooserTable.addOption(FileSearchPatternType.REGEX);
    // The tray option exists only when TrayIconFactory.isSupported() is true and the platform is not
    // macOS. Otherwise the field stays null, and every use checks for null.
    fileDirectoryToolTips = TrayIconFactory.isSupported() && !Platform.isMacOs() ? new CheckBoxItem(SettingsTexts2.getNestInSystemTrayName() + "(*)") : null;
    this.noteLabel = new DateFormatPanel("(*)");
  }

  // Business methods ==============================================================================

  public JComponent getComponent() {
    final LayoutContext context = LayoutContext.create();
    advancedOptions.addTo(context);
    fileSearchPatternField.addTo(context);
    fileSearchField.addTo(context);
    revisionChooserTable.addTo(context);
    if (fileDirectoryToolTips != null) {
      fileDirectoryToolTips.addTo(context);
    }
    // The note panel joins the context through addChangeListener rather than addTo, and finish is
    // called only after every control has been added.
    noteLabel.addChangeListener(context);
    context.finish();

    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    // One stretching column and eleven rows: content sits on even rows 0 to 10, with separator or
    // gap rows on the odd indices between them.
    factory.addColumnStretchOnResize();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();

    final int columnStart = 0;

    int row = 0;
    // Each row += 2 skips a spacer row, giving rows 0, 2, 4, 6, 8 and 10 for recursion options,
    // directory filters, tooltips, pattern type, tray and note.
    factory.addComponent(EditorLayouts.createSimpleEditor(advancedOptions), row, columnStart);
    factory.addComponent(fileSearchPatternField.getComponent(), row += 2, columnStart, true, true, true, false);
    factory.addComponent(fileSearchField.getComponent(), row += 2, columnStart, true, true, true, false);
    factory.addComponent(revisionChooserTable.getLayoutComponent(), row += 2, columnStart, true, true, true, false);
    // An empty JPanel fills row 8 when there is no tray checkbox, so the note still lands on row
    // 10.
    factory.addComponent(fileDirectoryToolTips != null ? fileDirectoryToolTips.getComponent() : new JPanel(), row += 2, columnStart, true, true, true, false);
    factory.addComponent(noteLabel.buildPanel("(*) Changes to these settings will only apply after restarting TalvaTra."), row += 2, columnStart);
    return factory.getContainer();
  }

  public String getTitle() {
    return SettingsTexts2.getUserInterfaceName();
  }

  public void readSettings(BrowserSettings settings, DateFormatSettings dateFormat) throws InvalidFormatException {
    // The recursion checkbox goes through setDepthDecided, which leaves the depthDecided flag
    // untouched.
    settings.setDepthDecided(advancedOptions.isSelected());
    settings.setUseViewFileFiltersForDirectories(fileSearchPatternField.isSelected());
    settings.setShowFileDirectoryToolTips(fileSearchField.isSelected());
    settings.setFileSearchPatternType((FileSearchPatternType) revisionChooserTable.getValue());
    // Without a tray checkbox the stored tray preference is left as it is.
    if (fileDirectoryToolTips != null) {
      settings.setNestInTrayForRegularStartup(fileDirectoryToolTips.isSelected());
    }
    noteLabel.writeTo(dateFormat);
  }

  public void writeSettings(BrowserSettings settings, DateFormatSettings dateFormat) {
    // Shows the same flag that readSettings writes back, so a load then store round trip keeps it.
    advancedOptions.setSelected(settings.isAdvancedRecursionOptionsEnabled());
    fileSearchPatternField.setSelected(settings.isUseViewFileFiltersForDirectories());
    fileSearchField.setSelected(settings.isShowFileDirectoryToolTipsEnabled());
    revisionChooserTable.setValue(settings.getFileSearchPatternType());
    if (fileDirectoryToolTips != null) {
      fileDirectoryToolTips.setSelected(settings.isNestInTrayForRegularStartup());
    }
    noteLabel.readFrom(dateFormat);
  }
}
