package talvatra;

/**
 * An editor's action and its alternate, the one that reverses it (undo and redo).
 */
public final class ActionPair
{
	private final Action2 action;
	private final Action2 alternate;

	public ActionPair(Action2 action, Action2 alternate) {
		this.action = Preconditions.checkNotNull(action);
		this.alternate = Preconditions.checkNotNull(alternate);
	}

	public Action2 getAction() {
		return action;
	}

	public Action2 getAlternate() {
		return alternate;
	}
}
