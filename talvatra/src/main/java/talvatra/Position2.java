package talvatra;

/**
 * A block of one side of a comparison: the lines of that side's document that belong to it carry
 * it as their position ({@link LineElement#getPosition()}). A position joins the end of its
 * owner's sequence when it is made.
 */
public class Position2 implements LineStyle {
    private final Owner parent;

    public Position2(Owner parent) {
        this.parent = parent;
        if (parent != null) {
            parent.add(this);
        }
    }

    /**
     * @return the side this position belongs to; subclasses that sit in a tree may return their
     * parent item instead
     */
    public Object getParent() {
        return parent;
    }

    /**
     * @return the key the lines of this position carry in a line tree: the position itself
     */
    public Object getOffset() {
        return this;
    }

    /**
     * @return what walks the sequence this position is in: its side
     */
    public Owner getNavigator() {
        return parent;
    }
}
