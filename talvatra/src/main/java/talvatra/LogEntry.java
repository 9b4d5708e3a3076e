package talvatra;

/**
 * One entry of a log view: a log revision and the location the entry stands for.
 * Implementations name the getters differently and override one of each group (getEntry, getLog,
 * getGraph or getLogEntry; getPath, getFromPath, getUrl or getRepository); the other names lead to
 * it.
 */
public interface LogEntry extends EntryHolder {

  default LogRevision2 getEntry() {
    return getLog();
  }

  default LogRevision2 getLog() {
    return getGraph();
  }

  default LogRevision2 getGraph() {
    return getLogEntry();
  }

  default LogRevision2 getLogEntry() {
    return getEntry();
  }

  default RepositoryLocation getPath() {
    return getFromPath();
  }

  default RepositoryLocation getFromPath() {
    return getUrl();
  }

  default RepositoryLocation getUrl() {
    return getRepository();
  }

  default RepositoryLocation getRepository() {
    return getPath();
  }
}
