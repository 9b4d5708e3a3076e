package talvatra;

/*
 * Action which navigates backwards in the visited list of files.
 */
class BackAction extends NavigationAction {
	final Navigator navigator;

	/**
	 * Performing it calls goBack, which takes pages from backStack.
	 */
	BackAction(Navigator navigator, String title, HistoryStack backStack) {
		super(title, backStack);
		this.navigator = navigator;
	}

	public void perform() {
		navigator.goBack();
	}
}
