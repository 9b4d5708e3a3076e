/*
 * Task dialog that asks for the revision range to annotate and two flags, track content and force
 * binary. The range panel reads its start settings from the ChangeSetSettings of the holder. reset
 * reloads it and the flags from those settings, and after confirmation the caller reads the
 * results through computeAnnotation, isTrackingContent and isForceBinary. The content is split
 * over two tabs, one for the range panel and one for the checkboxes.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

public final class AnnotateOptionsDialog
		extends TaskDialog {
	private final ChangeSetSettingsHolder viewModel;
	private final SelectionRevisionContext annotateSource;
	private final LogRangePanel annotateView;
	private final CheckBoxItem trackContentBox;
	private final CheckBoxItem forceBox;
	/**
	 * Besides being passed to the box's factory, it keeps the track box unchecked in reset when
	 * false.
	 */
	private final boolean trackContentEnabled;

	public AnnotateOptionsDialog(ChangeSetSettingsHolder viewModel, RevisionChooserContext repositoryAccess, ValueSource context, boolean trackContentEnabled) {
		super(AnnotateTexts.getMenuText(), AnnotateTexts.getDepthTooltip(), Icons.getAnnotateIcon());

		this.trackContentEnabled = trackContentEnabled;
		this.viewModel = viewModel;

		annotateSource = new SelectionRevisionContext(repositoryAccess);
		annotateView = new LogRangePanel(false, annotateSource, repositoryAccess, context);

		trackContentBox = new EditionComponents(this.trackContentEnabled)
				.createTextField(AnnotateTexts.getTrackContentText());
		forceBox = new CheckBoxItem(AnnotateTexts.getForceBinaryText());

		setTitle(AnnotateTexts.getBaseLabel());
		// Loads default range settings so the panel has content before the first reset.
		annotateView.load(new LogRangeSettings(), null, null);
		annotateView.registerComponents(getRegistrar());
		refreshState();
	}

	@Override
	protected JComponent createContentPanel() {
		TabSwitcher tabs = new TabSwitcher();

		tabs.addTab(AnnotateTexts.getWhitespaceOptionText(), createAnnotatePanel());
		tabs.addTab(AnnotateTexts.getBlameOptionText(), createOptionsPanel());
		tabs.refresh();

		JComponent component = tabs.getComponent();
		if (component == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return component;
	}

	@Override
	protected void reset() {
		super.reset();

		ChangeSetSettings settings = viewModel.getChangeSetSettings();
		annotateView.load(settings.getStartSettings(), null, null);
		// Stays unchecked when tracking is unavailable, even if the stored setting is on.
		trackContentBox.setSelected(trackContentEnabled && settings.isDisplayAllRevisions());
		// Force is not persisted and starts unchecked on every reset.
		forceBox.setSelected(false);
	}

	public void setRevisionTarget(RepositoryLocation location) {
		annotateSource.setSelection(RevisionLocation.ofNullable(location, null));
	}

	public RevisionRange2 computeAnnotation() {
		try {
			ChangeSetSettings settings = viewModel.getChangeSetSettings();
			// A ValidationException is rethrown as UnexpectedStateException, so callers handle no
			// checked error.
			return annotateView.buildRange(null, -1L, settings.getStartSettings());
		}
		catch (ValidationException e) {
			throw new UnexpectedStateException(e);
		}
	}

	public boolean isTrackingContent() {
		boolean selected = trackContentBox.isSelected();
		// Stores the choice in the shared settings as a side effect, so reset shows it again next
		// time.
		viewModel.getChangeSetSettings().setDisplayAllRevisions(selected);
		return selected;
	}

	public boolean isForceBinary() {
		return forceBox.isSelected();
	}

	private JComponent createAnnotatePanel() {
		LayoutContext layout = LayoutContext.create();
		JComponent component = annotateView.createPanel(layout);
		layout.finish();
		return component;
	}

	private JComponent createOptionsPanel() {
		LayoutContext layout = LayoutContext.create();

		trackContentBox.addTo(layout);
		forceBox.addTo(layout);

		layout.finish();

		// One stretching column over three rows: the track box in row 0, a spacing row, and the
		// force box in row 2.
		TableGridLayoutFactory factory = new TableGridLayoutFactory();
		factory.addColumnStretchOnResize();

		factory.addRowNoStretch();
		factory.addRowBetweenComponents();
		factory.addRowNoStretch();

		factory.addComponent(trackContentBox.getComponent(), 0, 0);
		factory.addComponent(forceBox.getComponent(), 2, 0);

		return factory.getContainer();
	}
}
