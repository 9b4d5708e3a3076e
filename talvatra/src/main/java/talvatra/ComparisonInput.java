package talvatra;

/**
 * The two line sequences of a comparison, left and right, and the comparator that matches them.
 */
public interface ComparisonInput {
    /**
     * @param shouldCancel asked between steps, so a cancelled task ends the comparison
     */
    AbstractSequenceComparator createComparison(CancellationCheck shouldCancel);

    int getLeftCount();

    int getRightCount();

    String getLeftLine(int index);

    String getRightLine(int index);
}
