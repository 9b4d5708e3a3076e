/*
 * The type of the shared placeholder row. It has no description, does nothing when visited, and
 * throws IllegalAccessError on any attempt to write or read it.
 */
package talvatra;

final class PlaceholderEntry implements MenuEntry {
    public String describe(ActionNameResolver labeler) {
        return null;
    }

    public void accept(MenuVisitor visitor) {
    }

    public void writeTo(StateWriter writer) {
        throw new IllegalAccessError();
    }

    public void readFrom(StateReader reader) {
        throw new IllegalAccessError();
    }

    @Override
    public String toString() {
        return "placeholder";
    }
}
