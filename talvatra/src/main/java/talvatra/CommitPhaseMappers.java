/*
 * Holds one bidirectional converter for each kind of value that passes between internal commit
 * objects and plugin objects. The two move-suggestion converters receive this holder itself.
 * CommitWorkflowChain creates one instance per workflow and passes it to every adapter of that
 * workflow.
 */
package talvatra;

class CommitPhaseMappers {
  private final BidirectionalConverter pluginSettings = new BidirectionalConverter(new PathConverter());
  private final BidirectionalConverter previewSettings = new BidirectionalConverter(new CommitItemConverter());
  private final BidirectionalConverter attachmentSettings = new BidirectionalConverter(new CommitMoveSuggestionConverter(this));
  private final BidirectionalConverter pathSettings = new BidirectionalConverter(new MoveSuggestionSourceConverter(this));

  public BidirectionalConverter getPluginSettings() {
    return pluginSettings;
  }

  public BidirectionalConverter getPreviewSettings() {
    return previewSettings;
  }

  public BidirectionalConverter getAttachmentSettings() {
    return attachmentSettings;
  }

  public BidirectionalConverter getPathSettings() {
    return pathSettings;
  }

}
