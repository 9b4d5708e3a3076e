package talvatra;

/**
 * A merge view under the names of a {@link FocusHost}: its view group is its selection model, and
 * a position shows in a viewport as the block that stands for the same merge item there.
 */
public interface ViewRefresher extends FocusHost {
    FocusGroup getSelectionModel();

    /**
     * @return the block of the viewport's document that stands for the item, null when it shows none
     */
    Position2 resolveItem(TextViewport viewport, Position2 item);

    default FocusGroup getGroup() {
        return getSelectionModel();
    }

    default TextRegion findRegion(TextViewport view, Position2 position) {
        final Position2 block = resolveItem(view, position);
        return block != null ? BlockNavigator.regionFor(view.getEditorDocument(), block) : null;
    }
}
