/*
 * Visitor that feeds each scanned status, one at a time, into the refresher's cache under one
 * fixed refresh revision. Before each status it passes through the refresher's throttle.
 */
package talvatra;

import java.io.IOException;
import java.util.Collections;

class StatusForwarder implements FileStatusVisitor {
  final Revision revision;
  final StatusRefresher2 refresher;

  StatusForwarder(StatusRefresher2 refresher, Revision revision) {
    this.refresher = refresher;
    this.revision = revision;
  }

  @lombok.SneakyThrows
  public void accept(FileStatus status) {
    refresher.throttle();
    try {
      if (false) {
        throw (IOException)null;
      }
      refresher.cache.applyRefresh(revision, Collections.singletonList(status));
    } catch (IOException e) {
      throw new WrappedSvnException(e);
    }
  }
}
