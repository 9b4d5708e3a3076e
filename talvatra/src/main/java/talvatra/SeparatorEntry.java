/*
 * A stateless separator entry. It describes itself as "----", writes and reads nothing, and on a
 * visit calls only onStart, so visitors see no action or menu for it.
 */
package talvatra;

final class SeparatorEntry implements MenuEntry {
    public static SeparatorEntry create() {
        return new SeparatorEntry();
    }

    public SeparatorEntry() {
    }

    public String describe(ActionNameResolver labeler) {
        return "----";
    }

    public void accept(MenuVisitor visitor) {
        visitor.onStart();
    }

    @Override
    public String toString() {
        return "separator";
    }

    public void writeTo(StateWriter writer) {
    }

    public void readFrom(StateReader reader) {
    }
}
