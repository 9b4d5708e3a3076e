package talvatra;

/**
 * Progress display taking a double. ProgressBarView reads it as 0..1, with NaN meaning
 * indeterminate.
 */
public interface ProgressSource extends ComponentSource {
    void setValue(double value);
}
