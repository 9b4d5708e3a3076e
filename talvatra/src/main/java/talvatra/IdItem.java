/*
 * A persistable holder of one action key that hands the key to a visitor as a button and reads and
 * writes it under the "id" key.
 */
package talvatra;

final class IdItem implements Serializable2 {
    private ActionKey action;

    /**
     * Creates an empty item for reading; its action stays null until readFrom fills it.
     */
    static Persistable create() {
        return new IdItem();
    }

    private IdItem() {
    }

    public IdItem(ActionKey action) {
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.action = action;
    }

    public void accept(Visitor visitor) {
        visitor.visitButton(action);
    }

    public void writeTo(StateWriter writer) {
        action.write("id", writer);
    }

    public void readFrom(StateReader reader) throws ReadException {
        action = ActionKey.read("id", reader);
    }
}
