package talvatra;

/**
 * An action on the selection of a tree: it is refreshed whenever the selection changes, and the
 * subclass decides from the selection whether it is enabled and what it does.
 */
public abstract class RequestAction extends NodeAction {
    protected RequestAction(MoveRequest request) {
        super(request);
    }
}
