package talvatra;

/**
 * One step of an undoable edit of a line tree; neighbouring steps may merge into one.
 */
public interface Operation {
    void apply(LineTree tree);

    void undo(LineTree tree);

    /**
     * @return whether this step took in the other one
     */
    boolean mergeWith(Operation other);

    boolean overlapsWith(Operation other);
}
