/*
 * Options dialog for a log request, with a Configuration tab for the revision range and the copy
 * and merge flags, and an Advanced tab for the log cache mode and the HEAD option. The constructor
 * builds both tabs once. reset refills the controls from the shared LogSettings, and getLogOptions
 * turns the current controls into a LogOptions while writing the flags back into those settings.
 * setFile hands the location to the revision context that the range editor was built with.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public final class LogDialog extends TaskDialog {
    /**
     * Offers the three cache modes in this order and registers them with the given group, which
     * the Advanced tab layout also uses for its rows.
     */
    public static RadioGroup createUnitChooser(final TableGridGroup group) {
        final RadioGroup unitChooser = RadioGroup.createWithGroup(LogStrings.getLogCacheLabel(), group);
        unitChooser.addOption(LogCacheMode.UPDATE);
        unitChooser.addOption(LogCacheMode.AS_IS);
        unitChooser.addOption(LogCacheMode.DISABLED);
        return unitChooser;
    }

    private final TableGridGroup group;
    private final RadioGroup unitChooser;
    private final CheckBoxItem stopOnCopyCheckBox;
    private final CheckBoxItem includeMergedCheckBox;
    private final CheckBoxItem useHeadCheckBox;
    private final JTabbedPane tabs;

    private final LogSettingsHolder context;
    private final SelectionRevisionContext fileSource;
    private final LogRangePanel rangeEditor;
    /**
     * When false, reset never ticks the HEAD box and getLogOptions leaves the stored HEAD setting
     * untouched.
     */
    private final boolean allowHeadOption;

    public LogDialog(final LogSettingsHolder context,
                     final RevisionChooserContext chooserContext,
                     final boolean allowHeadOption,
                     final boolean isDirectory,
                     final ValueSource valueSource) {
        super("Show " + (isDirectory ? "directory" : "file") + " log",
                "Configure the log options.",
                Icons.getLogIcon());

        group = new TableGridGroup();

        this.context = context;
        this.allowHeadOption = allowHeadOption;

        // fileSource is shared with the range editor; setFile later changes its selection.
        fileSource = new SelectionRevisionContext(chooserContext);
        rangeEditor = new LogRangePanel(true, fileSource, chooserContext, valueSource);
        stopOnCopyCheckBox = new CheckBoxItem(LogStrings.getStopOnCopyLabel());
        includeMergedCheckBox = new CheckBoxItem(LogStrings.getIncludeMergedLabel());
        unitChooser = createUnitChooser(group);
        useHeadCheckBox = new CheckBoxItem(LogStrings.getHeadOnlyLabel());

        tabs = new JTabbedPane();

        tabs.add(LogStrings.getConfigurationLabel(), createMainTab());
        tabs.add(LogStrings.getAdvancedLabel(), createAdvancedTab());

        setTitle(LogStrings.getCommandName());

        // Starts the range editor from default range settings; reset later loads the stored range
        // in their place.
        rangeEditor.load(new LogRangeSettings(), null, null);
        rangeEditor.registerComponents(getRegistrar());
        updateState();
    }

    @Override
    protected JComponent createContentPanel() {
        final JComponent component = tabs;
        if (component == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return component;
    }

    @Override
    protected void reset() {
        super.reset();

        final LogSettings settings = context.getLogSettings();

        stopOnCopyCheckBox.setSelected(settings.isStopOnCopy());
        includeMergedCheckBox.setSelected(settings.isIncludeMergedRevisions());

        // The cache mode is not restored from settings: each reset goes back to UPDATE.
        unitChooser.setValue((Object) LogCacheMode.UPDATE);
        // Ticked only when the HEAD option is allowed and the stored setting asks for it.
        useHeadCheckBox.setSelected(allowHeadOption && settings.isLogHead());

        rangeEditor.load(settings.getRangeSettings(), null, null);
        // Index 0 is the Configuration tab, the first one added.
        tabs.setSelectedIndex(0);
    }

    public void setFile(final RepositoryLocation location) {
        fileSource.setSelection(RevisionLocation.ofNullable(location, null));
    }

    /**
     * Another name for getLogOptions, with the same write-back to the settings.
     */
    public LogOptions getFormatter() {
        return getLogOptions();
    }

    public LogOptions getLogOptions() {
        final LogSettings settings = context.getLogSettings();

        RevisionRange2 revisionRange;
        // A ValidationException from the range editor is rethrown as the unchecked
        // UnexpectedStateException, so this method declares no checked exception.
        try {
            revisionRange = rangeEditor.buildRange(null, -1L, settings.getRangeSettings());
        } catch (ValidationException e) {
            throw new UnexpectedStateException(e);
        }

        final boolean stopOnCopy = stopOnCopyCheckBox.isSelected();
        final boolean includeMerged = includeMergedCheckBox.isSelected();
        final LogCacheMode unit = (LogCacheMode) unitChooser.getValue();
        final boolean useHead = useHeadCheckBox.isSelected();

        // Stop-on-copy and merged revisions are always saved back; the cache mode is never saved,
        // and HEAD is saved only when the option is allowed.
        settings.setStopOnCopy(stopOnCopy);
        settings.setIncludeMergedRevisions(includeMerged);
        if (allowHeadOption) {
            settings.setLogHead(useHead);
        }

        return new LogOptions(revisionRange, stopOnCopy, includeMerged, unit, useHead);
    }

    private JComponent createMainTab() {
        final LayoutContext lc = LayoutContext.createForTab();

        final JComponent rangeComponent = rangeEditor.createPanel(lc);
        stopOnCopyCheckBox.addTo(lc);
        includeMergedCheckBox.addTo(lc);

        lc.finish();

        // Column 0 stretches on resize; column 1 holds the range panel.
        final TableGridLayoutFactory mainUp = new TableGridLayoutFactory();
        mainUp.addColumnStretchOnResize(20);
        mainUp.addColumnNoStretch(); // Range

        // Rows are numbered in the order added, spacers included, so the content rows are 1, 3, 5
        // and 7, matching the first argument of each addComponent call below.
        mainUp.addRowBetweenComponents();
        mainUp.addRowNoStretch();  // Label

        mainUp.addRowBetweenComponents();
        mainUp.addRowNoStretch();

        mainUp.addRowSeparator();
        mainUp.addRowNoStretch();

        mainUp.addRowBetweenComponents();
        mainUp.addRowNoStretch();

        // The help text and both check boxes span the two columns; the range panel sits in column
        // 1 only.
        mainUp.addComponent(WrappingTextLabel.createWrapped(LogStrings.getRangeHelpText(), SystemFonts.getSystemFont(), 300),
                1, 0, 1, 2);

        mainUp.addComponent(rangeComponent, 3, 1);

        mainUp.addComponent(stopOnCopyCheckBox.getComponent(), 5, 0, 1, 2, true, true, true, false);
        mainUp.addComponent(includeMergedCheckBox.getComponent(), 7, 0, 1, 2, true, true, true, false);

        return mainUp.getContainer();
    }

    private JComponent createAdvancedTab() {
        final LayoutContext lc = LayoutContext.createForTab();

        unitChooser.addTo(lc);
        useHeadCheckBox.addTo(lc);

        // Spacer columns and rows count in the numbering: columns 0, 2 and 4 and rows 0 and 3 hold
        // content. The unit chooser at row 0 therefore spans 2 rows and 3 columns, and the HEAD
        // box on row 3 spans all 5 columns.
        final EditorLayouts layout = new EditorLayouts();
        layout.addColumnNoStretch();

        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchIfRequired();

        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();

        // Both content rows join the group that the unit chooser was created with.
        layout.addRowNoStretch(0, group);
        layout.addRowStretchIfRequired();

        layout.addRowBetweenComponents();
        layout.addRowNoStretch(0, group);

        layout.addEditor(unitChooser, 0, 0, 2, 3);
        layout.addComponent(useHeadCheckBox.getComponent(), 3, 0, 1, 5, true, true, true, false);

        return layout.getContainer();
    }
}
