/*
 * Exposes a bug-tracker resolver to the commit API, reporting the resolver's URL as the bugtraq
 * URL property.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitBugtraqProperties;

class BugtraqProperties2 implements CommitBugtraqProperties {
    private final BugtraqResolver source;

    public BugtraqProperties2(BugtraqResolver source) {
        this.source = source;
    }

    public String getURL() {
        return this.source.getUrl();
    }
}
