/*
 * Builds a settings panel that lets the user switch on a custom command for opening a directory
 * and edit it. A checkbox gates a ToolSettings editor that holds the command and its variables.
 * Every checkbox change arrives through onMessage and runs updateState, which makes the editor and
 * the hint label follow the checkbox. onSettingsLoaded copies an OpenDirectoryCommand into the
 * controls, and onSettingsSaved validates the controls and writes them back. getComponent lays the
 * controls out on a six-column grid.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.Collections;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public final class DirectoryCommandPanel
        implements ComponentProvider3, MessageListener {

    // Class members

    private static final Set DIRECTORY_COMMAND_TYPES = Collections.singleton(OpenDirectoryCommand.directoryPathKey);

    // Instance members

    private final JComponent panel =
            WrappingTextLabel.createLabel(
                    CommandMessages.getMustUseVariableMessage(DIRECTORY_COMMAND_TYPES),
                    SystemFonts.getSmallFont());

    /**
     * Checked exactly when a command is to be used. onSettingsLoaded derives it from whether the
     * stored command is non-null, and onSettingsSaved stores a null command when it is clear.
     */
    private final CheckBoxItem enableCheckBox;
    /**
     * Holds the command editor and the variables field; both are placed in the grid and toggled
     * together by updateState.
     */
    private final ToolSettings commandSelector;

    // Construction

    public DirectoryCommandPanel(ValueSource parentWindow) {
        // Fails fast on a null window before any control is built.
        Preconditions.checkNotNull(parentWindow);

        this.enableCheckBox = new CheckBoxItem("Use following command to open a directory");

        this.commandSelector = new ToolSettings(parentWindow);

        // Attaches a popup with the directory-path variable to the variables field. The same key
        // is the single member of DIRECTORY_COMMAND_TYPES, which drives both the hint text and the
        // save-time validation.
        this.showPopupMenu(this.commandSelector.getVariables());

        // Registered last, after both controls exist, because onMessage calls updateState, which
        // touches the selector and the hint label. No updateState runs here; the enabled state is
        // first set when onSettingsLoaded runs.
        this.enableCheckBox.addListener(this);
    }

    // Implemented methods

    public String getTitle() {
        return "Directory Command";
    }

    public JComponent getComponent() {
        // Each control adds itself to the context before finish is called; the grid below then
        // positions the components those controls expose.
        final LayoutContext context = LayoutContext.create();

        this.enableCheckBox.addTo(context);
        this.commandSelector.initialize(context);

        context.finish();

        // Grid columns are 0 for indentation, 1 for labels, 2 and 4 for gaps, 3 for the stretching
        // field and 5 for the browse button. Rows 0, 2, 4 and 6 hold content, with gaps in the odd
        // rows.
        final TableGridLayoutFactory layout = new TableGridLayoutFactory();

        layout.addColumnIndentation();
        layout.addColumnNoStretch();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnNoStretch();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();

        // The arguments read as row, column, row span and column span, so the checkbox sits on row
        // 0 across all six columns, above the indented rows.
        layout.addComponent(this.enableCheckBox.getComponent(), 0, 0, 1, 6, true, true, true, false);

        // The command editor goes on row 2: label in column 1, field in the stretching column 3,
        // browse button in column 5.
        layout.addComponent(this.commandSelector.getEditor().getLabel(), 2, 1);
        layout.addComponent(this.commandSelector.getEditor().getField(), 2, 3, 1, 1, false, true, false, true);
        layout.addComponent(this.commandSelector.getEditor().getBrowseButton(), 2, 5);

        // The variables field repeats the same three-column pattern on row 4.
        layout.addComponent(this.commandSelector.getVariables().getLabel(), 4, 1);
        layout.addComponent(this.commandSelector.getVariables().getField(), 4, 3, 1, 1, false, true, false, true);
        layout.addComponent(this.commandSelector.getVariables().getBrowseButton(), 4, 5);
        // The hint label sits under the fields on row 6, starting at column 3 and spanning columns
        // 3 to 5.
        layout.addComponent(this.panel, 6, 3, 1, 3);

        return layout.getContainer();
    }

    public void onMessage(ChangeEvent2 message) {
        // Compares by identity: the checkbox itself is the event passed in, so events from any
        // other source are ignored.
        if (message == this.enableCheckBox) {
            this.updateState();
        }
    }

    // Other public methods

    public void onSettingsLoaded(OpenDirectoryCommand config) {
        // A non-null command is what marks the feature as enabled. Only then is the stored file
        // starter copied into the editor; otherwise the editor keeps its previous contents.
        if (config.getFileStarter().getCommand() != null) {
            this.enableCheckBox.setSelected(true);
            this.commandSelector.setFileStarter(config.getFileStarter());
        } else {
            this.enableCheckBox.setSelected(false);
        }
        // Runs in both branches, so editability matches the checkbox after every load.
        this.updateState();
    }

    public void onSettingsSaved(OpenDirectoryCommand config) throws InvalidFormatException {
        // When enabled, validation runs before fillFileStarter, so a thrown InvalidFormatException
        // means this method never reaches config.
        if (this.enableCheckBox.isSelected()) {
            this.commandSelector.validate(true, DIRECTORY_COMMAND_TYPES);
            this.commandSelector.fillFileStarter(config.getFileStarter());
        } else {
            // Disabling is saved as a null command, which onSettingsLoaded reads back as an
            // unchecked box.
            config.getFileStarter().setCommand((String) null);
        }
    }

    // Implementation helpers

    private void updateState() {
        final boolean selected = this.enableCheckBox.isSelected();

        // The editor and the hint label are enabled only while the checkbox is selected.
        this.commandSelector.setEditable(selected);
        this.panel.setEnabled(selected);
    }

    private void showPopupMenu(RegexField combo) {
        final JPopupMenu popupMenu = new JPopupMenu();

        // The menu gets one entry, named by the directory-path key.
        PopupMenus.add(popupMenu, OpenDirectoryCommand.directoryPathKey.getName());

        combo.setPopupMenu(popupMenu);
    }
}
