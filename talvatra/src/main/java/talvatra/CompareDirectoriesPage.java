/*
 * Dialog page for comparing two repository directories, made of a repository form for the two
 * locations and revisions, an ignore-ancestry check box and a recursion-depth panel. The
 * constructor builds the widgets, sets the title and button text, lays them out and only then
 * registers the form's listeners. apply resets the inputs and validateForm defers to the form.
 * buildRequest turns the current choices into a PatchDiffSpec. setSource prefills the form from a
 * versioned node, using the patch URL settings kept from construction.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class CompareDirectoriesPage extends ToggleAction3 {
	private final RepositoryDiffPanel repoForm;
	private final CheckBoxItem ignoreAncestryBox;
	private final RecursionOptionsPanel revisionPanel;
  private final PatchUrlsSettingsProvider revisionContext;

  public CompareDirectoriesPage(Context context,
                                PatchUrlsSettingsProvider object,
                                RecursionSettingsSource settingsObject,
                                ViewContext repositoryInfo,
                                RevisionChooserContext chooserContext, final ValueSource valueSource
		) {
		super("Compare repository directories", "Select the two repository directories and the revision which you want to compare.", context);
		this.repoForm = new RepositoryDiffPanel(repositoryInfo, chooserContext, valueSource);
		this.ignoreAncestryBox = new CheckBoxItem(CompareStrings2.getChangesDefaultLabel());
		this.revisionPanel = new RecursionOptionsPanel(settingsObject, valueSource);
		this.revisionContext = object;

		setTitle(CompareStrings2.getFullTitle());
		getOptionsPanel().setButtonText(CompareStrings2.getCompareName());
		initLayout();

		this.repoForm.registerListeners(getRegistrar());
	}

	/**
	 * Revisions are always refreshed and the depth always goes back to INFINITY. The check box is
	 * cleared only when isCompare is true; otherwise it keeps its previous state.
	 */
	@Override
	protected void apply(boolean isCompare) {
		repoForm.refreshRevisions(isCompare);
		if (isCompare) {
			ignoreAncestryBox.setSelected(false);
		}
		revisionPanel.setSelected(SvnDepth2.INFINITY);
	}

  @Override
  @NotNull
  protected JComponent createContentPanel() {
		LayoutContext context = LayoutContext.create();
		repoForm.bindModel(context);
		ignoreAncestryBox.addTo(context);
		revisionPanel.setSettings(context);
		context.complete();

		// The same caption group goes to the column 0 definition and to both nested panels.
		TableGridGroup captionGroup = new TableGridGroup();

		// build dialog content
		EditorLayouts layouts = new EditorLayouts();
		layouts.addColumnStretchIfRequired(0, captionGroup);
		layouts.addColumnBetweenEditorComponents();
		layouts.addColumnStretchOnResize();

		layouts.addRowNoStretch();
		layouts.addRowSeparator();
		layouts.addRowNoStretch();
		layouts.addRowBetweenComponents();
		layouts.addRowNoStretch();

		// Rows 0, 2 and 4 carry the form, the check box and the depth panel, while rows 1 and 3
		// are the separator and the gap added above.
		layouts.addComponent(repoForm.createPanel(captionGroup), 0, 0, 1, 3);
		layouts.addEditor(ignoreAncestryBox, 2, 0);
		layouts.addComponent(revisionPanel.createComponent(captionGroup), 4, 0, 1, 3);

		return layouts.getContainer();
	}

	@Override
	protected void validateForm() throws ValidationException {
		repoForm.validate();
	}

	public PatchDiffSpec buildRequest() {
		return repoForm.buildSpec(ignoreAncestryBox.isSelected(), revisionPanel.getSelected());
	}

	public void setSource(VersionedNode node) {
		repoForm.setSource(node, false, revisionContext.getPatchUrlsSettings());
	}
}
