/*
 * Callback that supplies the source specification, performs the dry merge with the given client
 * factory, router, settings and cancel flag, and names the result.
 */
package talvatra;

public interface DryMergeCallback {
    public RevisionLocation getSourceSpec();

    MergePlan performDryMerge(ClientFactory clientFactory, WorkingCopyListener router, ExecutionSettings settings, CancelFlag2 cancel);

    String getTitle();
}
