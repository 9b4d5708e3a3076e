package talvatra;

import java.util.List;

/**
 * Combines change-set, log and change-report settings with log-specific sources.
 */
public interface LogSettingsContext extends ChangeSetSettingsHolder, LogSettingsHolder, ChangeReportContext {
    EncodingProperty getRevisionSource();

    RevisionGraphSettings2 getNodeSource();

    RevisionGraphSettings getPathSource();

    List getEntries();
}
