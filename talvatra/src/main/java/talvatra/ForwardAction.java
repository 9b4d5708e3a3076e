package talvatra;

/*
 * Action which navigates forwards in the visited list of files.
 */
class ForwardAction extends NavigationAction {
	final Navigator navigator;

	/**
	 * Performing it calls goForward, which takes pages from forwardStack.
	 */
	ForwardAction(Navigator navigator, String title, HistoryStack forwardStack) {
		super(title, forwardStack);
		this.navigator = navigator;
	}

	public void perform() {
		navigator.goForward();
	}
}
