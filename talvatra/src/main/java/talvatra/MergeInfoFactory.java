package talvatra;

/**
 * Source of merge information for the revision choosers: RevisionChooserContext keeps it and hands
 * it on to the browser context it creates; null when a window offers none.
 */
public interface MergeInfoFactory {
}
