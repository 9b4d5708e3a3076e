package talvatra;

/**
 * An action of a compare view that acts on the editor of its active viewport: enabled while
 * there is one and it allows the action.
 */
public abstract class ComponentActionSupport extends Action2
{
	private final FocusHost group;

	protected ComponentActionSupport(FocusHost group) {
		this.group = Preconditions.checkNotNull(group);
		group.getGroup().addActiveComponentListener(this::refreshState);
	}

	protected abstract boolean isEnabledFor(TextEditor editor);

	protected abstract void perform(TextEditor editor);

	@Override
	protected boolean canExecute() {
		TextEditor editor = group.getGroup().getActiveEditor();
		return editor != null && isEnabledFor(editor);
	}

	@Override
	public void execute() {
		TextEditor editor = group.getGroup().getActiveEditor();
		if (editor != null) {
			perform(editor);
		}
	}
}
