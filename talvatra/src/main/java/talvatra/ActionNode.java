package talvatra;

/**
 * The menu entry of one action, named by its key.
 */
final class ActionNode implements MenuEntry {
    private ActionKey key;

    /**
     * For reading; read() fills the key.
     */
    ActionNode() {
    }

    public ActionNode(ActionKey key) {
        this.key = Preconditions.checkNotNull(key);
    }

    public ActionKey getKey() {
        return key;
    }

    public String describe(ActionNameResolver labeler) {
        return labeler.resolve(key);
    }

    public void accept(MenuVisitor visitor) {
        visitor.visitAction(key);
    }

    @Override
    public String toString() {
        return "action " + key;
    }

    public void writeTo(StateWriter writer) {
        key.write("id", writer);
    }

    /**
     * A missing id is a format error, so an entry that was read always has a key.
     */
    public void readFrom(StateReader reader) {
        key = ActionKey.read("id", reader);
        if (key == null) {
            throw new FormatException("id expected");
        }
    }
}
