package talvatra;

/**
 * Finds the scroll target of the next and the previous region from a line of a document, for the
 * actions of a {@link HistorySource}. findPreviousBridge gives the step forward (the region after
 * the line), findNextBridge the step back; null when there is none.
 */
public interface NavigationSource {
    ScrollTarget findPreviousBridge(LineElement line, LineTree tree, TargetFactory targetFactory);

    ScrollTarget findNextBridge(LineElement line, LineTree tree, TargetFactory targetFactory);
}
