package talvatra;

/**
 * Updates the conflict message of the accelerator editor when the selection or the typed stroke
 * changes.
 */
final class AcceleratorSelectionListener implements ComponentProvider2
{
	private final AcceleratorEditor owner;
	private final AcceleratorSelection selection;

	AcceleratorSelectionListener( AcceleratorEditor owner, AcceleratorSelection selection )
	{
		this.owner = owner;
		this.selection = selection;
	}

	public void onChange()
	{
		owner.updateMessage( selection );
	}
}
