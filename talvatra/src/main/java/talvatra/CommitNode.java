/*
 * An item in a commit list that resolves to a repository path.
 */
package talvatra;

public interface CommitNode
{
    RepositoryPath getNode();
}
