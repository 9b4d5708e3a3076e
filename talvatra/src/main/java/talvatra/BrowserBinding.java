/*
 * Reflects the operation panel's busy state onto the checked listener and the browser tree.
 */
package talvatra;

final class BrowserBinding extends OperationPanel {

	private final BrowserView view;
	private final BooleanListener listener;

	BrowserBinding(Dispatcher dispatcher, BrowserView view, BooleanListener listener) {
		super(dispatcher);

		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onBusyChanged(boolean idle) {
		listener.setChecked(!idle);
		// Through setAutoRefresh, tree selection is enabled only while idle.
		view.model.setAutoRefresh(idle);
	}
}
