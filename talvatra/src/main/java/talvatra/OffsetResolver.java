package talvatra;

/**
 * Styles of one side of a comparison: where an inner-line change lies in that side's line.
 */
public interface OffsetResolver {
    /**
     * @return the index of the change's first character in this side's line
     */
    int getStart(InnerLineRange range);

    /**
     * @return the index of the change's last character in this side's line
     */
    int getEnd(InnerLineRange range);
}
