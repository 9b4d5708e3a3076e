package talvatra;

/**
 * A filter of line elements that can say whether it accepts another filter, i.e. lets through at
 * least what that one does; its size tells how much it holds.
 */
public interface Filter {
    int getSize();

    boolean accepts(Filter other);
}
