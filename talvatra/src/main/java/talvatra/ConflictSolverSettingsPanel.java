/*
 * Settings page where radio buttons choose the built-in or external solver, with a ToolSettings
 * editor for the external command. loadSettings copies stored settings into the controls, and
 * saveSettings copies them back, validating the command only when the external solver is chosen.
 * Each radio button notifies onMessage, which enables the tool fields and the variable note only
 * while the external button is selected.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public final class ConflictSolverSettingsPanel implements ComponentProvider3, MessageListener {

	/**
	 * The left, right and merged variables are required in an external command; base and encoding
	 * are optional. The first key is passed separately from the array of the rest.
	 */
	private static final Set fileSettingKeys = CollectionUtil.setOf(ConflictSolverSettings.leftFileSetting, new PropertyKey[]{ConflictSolverSettings.rightFileSetting, ConflictSolverSettings.mergedFileSetting});

	/**
	 * Note listing the required variables. It is enabled and disabled together with the external
	 * tool fields.
	 */
	private final JComponent externalToolPanel = WrappingTextLabel.createLabel(CommandMessages.getMustUseVariableMessage(fileSettingKeys), SystemFonts.getSmallFont());
	private final RadioButtonItem builtInButton;
	private final RadioButtonItem externalButton;
	private final ToolSettings externalToolSettings;
	/**
	 * Icon type passed to the help label in getComponent.
	 */
	private final int helpIconType;

	public ConflictSolverSettingsPanel(ValueSource context, int helpIconType, boolean hasBaseFile) {
		Preconditions.checkNotNull(context);

		this.helpIconType = helpIconType;

		ButtonGroup mergeToolButtonGroup = new ButtonGroup();
		builtInButton = new RadioButtonItem(ConflictSolverTexts.getBuiltInSolverLabel(), mergeToolButtonGroup);
		externalButton = new RadioButtonItem(ConflictSolverTexts.getExternalSolverLabel(), mergeToolButtonGroup);

		externalToolSettings = new ToolSettings(context);
		// The base-file variable is offered only when hasBaseFile is true.
		fillPopupMenu(externalToolSettings.getVariables(), hasBaseFile);

		builtInButton.addListener(this);
		externalButton.addListener(this);

		// Sets the enabled state once before any settings are loaded.
		updateEnabledState();
	}

	/**
	 * The layout context is initialized and applied before the grid is built. Columns are indent,
	 * label, gap, stretching field, gap and button. Rows 0, 2, 4, 6, 8 and 10 hold help, built-in,
	 * external, command, variables and the note, with gap rows between.
	 */
	public JComponent getComponent() {
		LayoutContext lc = LayoutContext.create();
		externalToolSettings.initialize(lc);
		builtInButton.addTo(lc);
		externalButton.addTo(lc);
		lc.apply();

		TableGridLayoutFactory f = new TableGridLayoutFactory();
		f.addColumnIndentation();
		f.addColumnNoStretch();
		f.addColumnBetweenEditorComponents();
		f.addColumnStretchOnResize();
		f.addColumnBetweenEditorComponents();
		f.addColumnNoStretch();

		f.addRowNoStretch();
		f.addRowBetweenComponents();
		f.addRowNoStretch();
		f.addRowBetweenComponents();
		f.addRowNoStretch();
		f.addRowBetweenComponents();
		f.addRowNoStretch();
		f.addRowBetweenComponents();
		f.addRowNoStretch();
		f.addRowBetweenComponents();
		f.addRowNoStretch();

		f.addComponent(WrappingTextLabel.createWrapped(ConflictSolverTexts.getExternalSolverHelp(), SystemFonts.getSystemFont(), helpIconType), 0, 0, 1, 6);

		f.addComponent(builtInButton.getComponent(), 2, 0, 1, 6, true, true, true, false);

		f.addComponent(externalButton.getComponent(), 4, 0, 1, 6, true, true, true, false);
		f.addComponent(externalToolSettings.getEditor().getLabel(), 6, 1);
		f.addComponent(externalToolSettings.getEditor().getField(), 6, 3, 1, 1, false, true, false, true);
		f.addComponent(externalToolSettings.getEditor().getButton(), 6, 5);

		f.addComponent(externalToolSettings.getVariables().getLabel(), 8, 1);
		f.addComponent(externalToolSettings.getVariables().getField(), 8, 3, 1, 1, false, true, false, true);
		f.addComponent(externalToolSettings.getVariables().getButton(), 8, 5);

		f.addComponent(externalToolPanel, 10, 3, 1, 3);

		return f.getContainer();
	}

	public String getTitle() {
		return ConflictSolverTexts.getConflictSolverTitle();
	}

	public void onMessage(ChangeEvent2 e) {
		updateEnabledState();
	}

	public void loadSettings(ConflictSolverSettings solverSettings) {

		if (solverSettings.getUseExternalConflictSolver()) {
			externalButton.selectIfFirst();
		} else {
			builtInButton.selectIfFirst();
		}

		externalToolSettings.setFileStarter(solverSettings.getFileStarter());
	}

	public void saveSettings(ConflictSolverSettings solverSettings) throws InvalidFormatException {
		// The flag is stored before validation, so if validate throws, the settings keep the new
		// flag but not the tool fields.
		boolean useExternal = externalButton.isSelected();
		solverSettings.setUseExternalConflictSolver(useExternal);
		// Validation requires every key in fileSettingKeys only when the external solver is
		// chosen; the tool fields are copied either way.
		if (useExternal) externalToolSettings.validate(true, fileSettingKeys);
		externalToolSettings.fillFileStarter(solverSettings.getFileStarter());
	}

	private void updateEnabledState() {
		boolean externalEnabled = externalButton.isSelected();
		externalToolSettings.setEditable(externalEnabled);
		this.externalToolPanel.setEnabled(externalEnabled);
	}

	/**
	 * Items appear in the order left, right, merged, base (only if present) and encoding.
	 */
	private static void fillPopupMenu(RegexField variables, boolean hasBaseFile) {
		JPopupMenu p = new JPopupMenu();
		PopupMenus.addItem(p, ConflictSolverSettings.leftFileSetting.getLabel());
		PopupMenus.addItem(p, ConflictSolverSettings.rightFileSetting.getLabel());
		PopupMenus.addItem(p, ConflictSolverSettings.mergedFileSetting.getLabel());
		if (hasBaseFile) PopupMenus.addItem(p, ConflictSolverSettings.baseFileSetting.getLabel());
		PopupMenus.addItem(p, ConflictSolverSettings.encodingSetting.getLabel());
		variables.setPopupMenu(p);
	}

}
