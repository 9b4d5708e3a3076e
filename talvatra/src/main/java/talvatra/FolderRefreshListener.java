/*
 * Copies the location field's current location into the repository tree whenever the field sends a
 * change message.
 */
package talvatra;

final class FolderRefreshListener implements MessageListener
{
	final RepositoryTree target;
	final RepositoryLocationField folder;

	FolderRefreshListener( RepositoryTree tree, RepositoryLocationField locationField )
	{
		target = tree;
		folder = locationField;
	}

	public void onMessage( ChangeEvent2 event )
	{
		target.setLocation( folder.getLocation() );
	}
}
