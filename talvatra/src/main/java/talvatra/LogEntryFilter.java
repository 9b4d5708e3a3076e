/*
 * Filter contract for cached log entries: a readiness query plus a per-entry accept test given a
 * filter context.
 */
package talvatra;

interface LogEntryFilter {
    boolean isReady();

    boolean accepts(CachedLogEntry logEntry, FilterContext filterContext);
}
