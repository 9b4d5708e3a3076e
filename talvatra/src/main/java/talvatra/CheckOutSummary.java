/*
 * An HTML page summarising the planned check-out or export. Setters collect the values, and
 * createText builds one sentence from them, with the key values in bold. setLocation must have run
 * before createText, because depth is dereferenced there.
 */
package talvatra;

import java.io.File;

public final class CheckOutSummary extends HtmlPage {
    private final RepositoryProfiles profiles;

    private RepositoryLocation url;
    private String path;
    private String revision;
    private String localPath;
    private SvnDepth2 depth;

    private String projectName;
    private boolean export;
    private boolean addToProject;

    public CheckOutSummary(RepositoryProfiles profiles) {
        super(CheckOutStrings.getSummaryTitle());
        this.profiles = Checks.checkNotNull(profiles);
    }

    @Override
    public String getHeader() {
        return CheckOutStrings.getSummaryHint();
    }

    /**
     * For example, a check-out of /p/trunk at HEAD into /work/p using the default depth produces
     * "Check out path /p/trunk at revision HEAD", then lines naming the repository, the local
     * directory and the depth, and ends with a period.
     */
    @Override
    protected String createText() {
        final StringBuilder builder = new StringBuilder();

        builder.append("<b>");
        if (export) {
            builder.append("Export");
        } else {
            builder.append("Check out");
        }
        builder.append("</b>");
        builder.append(" path ");
        builder.append("<b>");
        builder.append(path);
        builder.append("</b>");
        builder.append(" at revision ");
        builder.append("<b>");
        builder.append(revision);
        builder.append("</b>");
        builder.append("<br>");

        builder.append("from repository ");
        builder.append("<b>");
        // Shows the matching profile's name when one exists, otherwise the raw URL.
        final RepositoryProfile profile = profiles.findProfileByUrl(url);
        if (profile != null) {
            builder.append(profile.getName());
        } else {
            builder.append(url.getUrl());
        }
        builder.append("</b>");
        builder.append("<br>");

        builder.append("to the local directory ");
        builder.append("<b>");
        builder.append(localPath);
        builder.append("</b>");
        builder.append("<br>");

        builder.append("using the depth ");
        builder.append("<b>");
        builder.append(depth.getName());
        builder.append("</b>");

        // The project clause applies only to check-outs; a project name takes precedence over
        // addToProject.
        if (!export) {
            if (projectName != null) {
                builder.append("<br>and create a project named ");
                builder.append("<b>");
                builder.append(projectName);
                builder.append("</b>");
            } else if (addToProject) {
                builder.append("<br>and add this directory to the current project");
            }
        }

        builder.append(".");

        return builder.toString();
    }

    public void setUrl(RepositoryLocation url) {
        this.url = url;
    }

    public void setRevision(RepositoryPath node, Long revision) {
        this.path = node.getPathString();
        // A null revision is shown as HEAD.
        this.revision = revision != null ? String.valueOf(revision) : "HEAD";
    }

    public void setLocation(File directory, SvnDepth2 depth) {
        this.localPath = directory.getAbsolutePath();
        this.depth = depth;
    }

    public void setProject(String name, boolean export, boolean addToProject) {
        this.projectName = name;
        this.export = export;
        this.addToProject = addToProject;
    }
}
