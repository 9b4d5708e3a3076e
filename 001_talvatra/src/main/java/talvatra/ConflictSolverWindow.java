package talvatra;

/**
 * A conflict solver window that follows the shared settings: while it is open, every change
 * announced by the registry refreshes the merge view.
 */
public final class ConflictSolverWindow extends ConflictSolverDialog implements ChangeListener2 {
	private final ListenerRegistry registry;

	private ConflictSolverWindow(String title, ConflictSolverContext context, ListenerRegistry registry, ValueSource handler, ActionContext2 parentFrame) {
		super(title, context, handler, parentFrame);
		this.registry = registry;
	}

	/**
	 * The window listens to the registry until it is closed.
	 */
	public static ConflictSolverWindow create(String title, ConflictSolverContext context, ListenerRegistry registry, ValueSource handler, ActionContext2 parentFrame) {
		ConflictSolverWindow window = new ConflictSolverWindow(title, context, registry, handler, parentFrame);
		registry.addListener(window);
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
