package talvatra;

/**
 * A conflict solver window that follows the shared settings: while it is open, every change
 * announced by the registry refreshes the merge view.
 */
public final class ConflictSolverWindow extends ConflictSolverDialog implements ChangeListener2 {
	private final ListenerRegistry registry;

	private ConflictSolverWindow(String title, ConflictSolverContext context, ListenerRegistry registry, ActionContext2 parentFrame) {
		super(title, context, null, parentFrame);
		this.registry = registry;
	}

	/**
	 * Opens the window through the frames, at the bounds the solver's settings keep; it listens to
	 * the registry until it is closed. Runs on the event thread.
	 */
	public static ConflictSolverWindow create(String title, ConflictSolverContext context, ListenerRegistry registry, FrameFactory frames, ActionContext2 parentFrame) {
		ConflictSolverWindow window = new ConflictSolverWindow(title, context, registry, parentFrame);
		registry.addListener(window);
		DocumentWindow.open(window, context.getCommandRegistry(), frames);
		return window;
	}

	public void onChange() {
		reloadConflicts();
	}

	@Override
	protected void onClose() {
		registry.removeListener(this);
		super.onClose();
	}
}
