/*
 * Caps the message of each log entry before passing the entry to a LogEntryConverter that wraps
 * the consumer. Entries with no message or a short enough one pass through unchanged.
 */
package talvatra;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNLogEntry;

/**
 * Truncates overly long log messages before passing the entries on.
 */
class MessageTruncatingHandler implements ISVNLogEntryHandler {

    private static final int maxMessageLength = Config.getInteger("talvatra.logcache.maximum-message-length", new Integer(0x4000)).intValue();
    private final Logger2 logger;
    private final ISVNLogEntryHandler delegate;

    public MessageTruncatingHandler(LogEntryConsumer consumer, CacheLogFactory logFactory) {
        logger = logFactory.getLogger("talvatra.logcache");
        delegate = new LogEntryConverter(consumer);
    }

    public void handleLogEntry(SVNLogEntry entry) throws org.tmatesoft.svn.core.SVNException {
        if (entry.getMessage() != null && entry.getMessage().length() > maxMessageLength) {
            logger.warn("Truncating log message of revision " + entry.getRevision() + " from " + entry.getMessage().length() + " to " +
                    maxMessageLength + " characters.");
            // Keeps the message at exactly maxMessageLength characters including the 27-character
            // marker: with the default limit of 16384, the first 16357 characters are kept and the
            // marker is appended.
            String message = entry.getMessage().substring(0, maxMessageLength - "... (truncated by TalvaTra)".length()) + "... (truncated by TalvaTra)";
            entry = new SVNLogEntry(entry.getChangedPaths(), entry.getRevision(), entry.getAuthor(), entry.getDate(), message);
        }
        delegate.handleLogEntry(entry);
    }
}
