/*
 * Button action that exchanges the dialog's left and right directories and then refreshes its
 * shown names.
 */
package talvatra;

class SwapAction extends Action2
{
	final CompareOptionsDialog owner;

	SwapAction( CompareOptionsDialog dialog )
	{
		super();
		owner = dialog;
	}

	@Override
	public void perform()
	{
		ContainerNode previousLeft = owner.leftEntry;
		owner.leftEntry = owner.rightEntry;
		owner.rightEntry = previousLeft;

		owner.updateFields();
	}
}
