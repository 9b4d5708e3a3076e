package talvatra;

import java.util.Collection;
import java.util.Date;

/**
 * A log entry as the log cache hands it to its handlers: the revision's properties, its changed
 * paths (SVNLogPath) and the path from the repository root that holds them all.
 */
public interface SVNLogEntry2 {

  long getRevision();

  String getAuthor();

  Date getDate();

  String getMessage();

  Collection getPaths();

  String getCopyPath();
}
