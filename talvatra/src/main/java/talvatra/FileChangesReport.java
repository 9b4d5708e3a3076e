package talvatra;

import java.util.Set;

/**
 * The change report of several revision pairs (the log's Compare on more than two entries): one
 * file per pair, shown below their common location. It is a RevisionReport of the pairs.
 */
final class FileChangesReport {
  private FileChangesReport() {
  }

  public static AbstractProjectTask create(RepositoryLocation base, Set pairs, ClientProvider clientProvider,
                                           LogSettingsContext settings, ValueSource errorHandler, LabelProvider2 labels,
                                           FrameFactory frames, ActionContext2 actionContext) {
    return RevisionReport.createForPairs(base, pairs, clientProvider, settings, errorHandler, labels, frames, actionContext);
  }
}
