/*
 * Gives a revision chooser its selected location, plus the formatters and branch/tag resolver for
 * it.
 */
package talvatra;

public interface RevisionContext {
    RevisionLocation getSelection() throws InvalidFormatException;

    RepositoryLocation getSelectedTarget();

    LabelProvider2 getFormatter();

    MessageFormatter getFormatterContext();

    BranchTagResolver getRevisionInfo(RepositoryLocation repositoryLocation);
}
