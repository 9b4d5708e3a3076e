/*
 * On each change message, points the repository tree at the selected profile's SVN URL, or at null
 * when no profile is selected.
 */
package talvatra;

final class SelectionListener5 implements MessageListener
{
	final ChangeSetListModel tree;
	final RepositoryTree target;

	SelectionListener5( ChangeSetListModel listModel, RepositoryTree repositoryTree )
	{
		tree = listModel;
		target = repositoryTree;
	}

	public void onMessage( ChangeEvent2 event )
	{
		RepositoryProfile profile = tree.getSelectedChangeSet();
		target.setLocation( profile != null ? profile.getSvnUrl() : null );
	}
}
