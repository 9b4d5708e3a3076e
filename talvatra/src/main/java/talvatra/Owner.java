package talvatra;

/**
 * One side of a comparison that owns a sequence of positions (the blocks of its document) in
 * document order. It walks that sequence for its positions and knows the group of sides it
 * belongs to.
 */
public interface Owner {
    /**
     * @return the group of sides this side belongs to
     */
    Object getGroup();

    /**
     * Appends a position at the end of this side's sequence; a new position calls this itself.
     */
    void add(Position2 position);

    /**
     * @return the position after the given one, null at the end
     */
    Position2 next(Position2 position);

    /**
     * @return the position before the given one, null at the start
     */
    Position2 previous(Position2 position);
}
