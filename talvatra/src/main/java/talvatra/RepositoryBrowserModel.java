/*
 * Holds the state of one repository browser: the tree model, the selected root's head revision,
 * the text encoding and an optional revision listener. Loading a location picks a repository
 * profile and sets the encoding from it or from defaults. It then selects a new root node and
 * schedules an update task. Revision changes refresh the selection, schedule a scan and notify the
 * listener. Tasks reach the job queue through the owning view, and setHandler wraps them in a
 * ReloadCallback. Client runners are built from the configuration with the view context's client
 * and executor.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

public final class RepositoryBrowserModel implements ClientOperations, ClientContext, ProjectEventSource, ClientContextHolder {

	private final ProjectDefaultsManager factory;
	private final ValueSource context;
	final RepositoryBrowser treeModel;
	final ViewComponent browserView;
	private final ViewContext settings;
	/**
	 * Null when built through create. createCounted supplies it, and it is passed to each runner.
	 */
	private final ByteCountListener revisionSource;
	private String encoding;
	private RevisionListener revisionListener;

	/**
	 * Auto refresh is off and no byte counter is used. createCounted turns auto refresh on and
	 * passes a counter.
	 */
	public static RepositoryBrowserModel create(ViewComponent browserView, ViewContext settings, ValueSource context) {
		return new RepositoryBrowserModel(browserView, settings, settings.getState(), 
				false, null, context);
	}

	public static RepositoryBrowserModel createCounted(ViewComponent browserView, ViewContext settings, ByteCountListener revisionSource, ValueSource context) {
		return new RepositoryBrowserModel(browserView, settings, settings.getState(), 
				true, revisionSource, context);
	}

	private RepositoryBrowserModel(ViewComponent browserView, ViewContext settings, LayoutStore layoutStore, boolean autoRefresh,
			ByteCountListener revisionSource, ValueSource context) {
		this.browserView = browserView;
		this.settings = settings;
		this.revisionSource = revisionSource;
		this.treeModel = new RepositoryBrowser(this, this, layoutStore, settings.getEnvironment(), autoRefresh, context,
				settings.getOutput(), settings.getExecutor());
		this.factory = settings.getConfiguration();
		this.context = context;
	}

	/**
	 * Wrapping in ReloadCallback makes the view reset after the task unless it was cancelled or
	 * the selected root is sorted. schedule passes tasks unwrapped.
	 */
	public void setHandler(Callback handler) {
		browserView.addCallback(new ReloadCallback(this, handler));
	}

	/**
	 * Runs the task on the browser's job queue.
	 */
	public void schedule(Callback task) {
		browserView.addCallback(task);
	}

	public void dispatch(Callback handler, ExecutionSettings options, OperationCallbacks callbacks) {
		browserView.getModel().dispatch(handler, options, callbacks);
	}

	/**
	 * createOperation and createOperationCopy call createRunner with the same arguments and differ
	 * only in declared return type.
	 */
	public ClientProvider createOperation() {
		return factory.createRunner(revisionSource, context, settings.getClient(), settings.getExecutor());
	}

	public ClientContextSource createOperationCopy() {
		return factory.createRunner(revisionSource, context, settings.getClient(), settings.getExecutor());
	}

	/** The log windows opened from the browser run their commands like the browser does. */
	public ClientContextSource getClientContextSource() {
		return createOperationCopy();
	}

	public void setRevisionListener(RevisionListener revisionListener) {
		this.revisionListener = revisionListener;
	}

	public ViewContext getSettings() {
		return settings;
	}

	public Long getRevision() {
		return treeModel.getSelectedItem() != null ? treeModel.getSelectedItem().getHeadRevision() : null;
	}

	/**
	 * Does nothing without a selected root or when the revision is unchanged; the null-safe
	 * compare treats two nulls as equal. Otherwise the selection is refreshed, then the scan task
	 * is queued, and the listener is told last.
	 */
	public void setRevision(Long revision) {
		if (treeModel.getSelectedItem() == null) {
			return;
		}
		if (CompareUtils.equalsNullSafe(treeModel.getSelectedItem().getHeadRevision(), revision)) {
			return;
		}
		treeModel.getSelectedItem().setHeadRevision(revision);
		treeModel.getSelection().refresh();
		reloadTree();
		notifyRevisionChanged();
	}

	public RepositoryLocation getUrl() {
		return treeModel.getSelectedRoot();
	}

	public RepositoryBrowser getTreeModel() {
		return treeModel;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		treeModel.setSelectionEnabled(autoRefresh);
	}

	public ValueSource getContext() {
		return context;
	}

	public RepositoryLocation getSelectedUrl() {
		return treeModel.getSelectedItem() != null ? treeModel.getSelectedItem().getBranchLocation() : null;
	}

	public String getEncoding() {
		return encoding;
	}

	/**
	 * The encoding is stored even when no location is selected, but profiles are only updated when
	 * one is.
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
		
		RepositoryLocation location = getSelectedUrl();
		if (location == null) {
			return;
		}
		
		// First pass: each profile whose URL is a prefix of the location gets the encoding. For
		// example, location a/b/c matches profile a/b.
		boolean matched = false;
		for (RepositoryProfile profile : (List<RepositoryProfile>) settings.getClient().getProfileList().getProfiles()) {
			if (location.startsWith(profile.getSvnUrl())) {
				matched = true;
				profile.setTextFileEncoding(encoding);
			}
		}
		// Only when the first pass matched nothing does the loop below run. It updates profiles
		// whose URL starts with the location, for example profile a/b/c for location a/b.
		if (matched) {
			return;
		}
		
		// No profile matched, so try the reverse relation
		for (RepositoryProfile profile : (List<RepositoryProfile>) settings.getClient().getProfileList().getProfiles()) {
			if (profile.getSvnUrl().startsWith(location)) {
				profile.setTextFileEncoding(encoding);
			}
		}
	}

	/**
	 * Captures only the encoding for persistence.
	 */
	public EncodingProperty createPersistentState() {
		EncodingProperty property = new EncodingProperty();
		property.setEncoding(encoding);
		return property;
	}
	
	public void reloadSelection() {
		TreeDropHandler handler = TreeDropHandler.create(this);
		// TreeDropHandler.create may return null, in which case no events are bound. Otherwise the
		// same handler fills all three roles.
		if (handler != null) {
			treeModel.bindEvents(handler, handler, handler);
		}
	}
	
	/**
	 * A null location is rejected before any state changes.
	 */
	public void loadLocation(RevisionLocation location, RepositoryLocation root, PathNode path, Long revision) {
		if (location == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		RepositoryLocation target = location.getLocation();
		Long targetRevision = location.getRevision();

		RepositoryProfiles profiles = settings.getClient().getProfileList();
		RepositoryProfile profile = profiles.findProfileByUrl(target);

		// A matched profile becomes the recently used one and supplies the encoding if it has one.
		// Otherwise the configured default text-file encoding applies.
		if (profile != null) {
			profiles.setRecentlyUsedProfile(profile);
		}

		if (profile != null && profile.getTextFileEncoding() != null) {
			encoding = profile.getTextFileEncoding();
		} else {
			encoding = factory.getDefaults().getTextFileSettings().getEncoding();
		}

		// The finally block refreshes the selection even if root creation throws or no root ends
		// up selected. In that early-return case the listener is not notified, since notification
		// only follows a try block that runs to its end.
		try {
			RepositoryRootNode rootNode = RepositoryRootNode.create(target, treeModel);

			treeModel.setSelectedItem(rootNode);
			// setSelectedItem may leave no selection, so the result is read back before use.
			if (treeModel.getSelectedItem() == null) {
				return;
			}
			treeModel.getSelectedItem().setHeadRevision(targetRevision);
			// A null path becomes PathNode.ROOT. The task gets no entries plus the given revision
			// and root, and runs through setHandler.
			setHandler(treeModel.createUpdateTask(path != null ? path : PathNode.ROOT, Collections.emptyList(),
					revision, root));
		} finally {
			treeModel.getSelection().refresh();
		}

		notifyRevisionChanged();
	}

	public void reloadTree() {
		setHandler(treeModel.createScanTask());
	}

	/**
	 * Wraps a callback so that after it runs, the head revision is cleared, the tree rescanned and
	 * the listener notified.
	 */
	public Callback wrapCallback(Callback callback) {
		return new RevisionChangeCallback(this, callback);
	}
	
	/**
	 * Unlike loadLocation, the update task is returned rather than scheduled, and it has no
	 * revision or root.
	 */
	public AbstractProjectTask listEntries(PathNode path, List entries) {
		Preconditions.checkNotNull(entries);
		Preconditions.checkNotNull(path);
		return treeModel.createUpdateTask(path, entries, null, null);
	}
	
	/**
	 * Without a listener nothing happens. The URL and revision passed may be null when no root is
	 * selected.
	 */
	final void notifyRevisionChanged() {
		if (revisionListener != null) {
			revisionListener.revisionChanged(getUrl(), getRevision());
		}
	}
}
