/*
 * Timer task that re-runs the owning searchable list's search through refresh once its delay
 * expires.
 */
package talvatra;

class DelayedRefresh extends DelayedTask {
	final SearchableList owner;
	DelayedRefresh(SearchableList owner, int milliseconds, boolean inEDT) {
		super(milliseconds, inEDT);
		this.owner = owner;
	}

	protected void run() {
		this.owner.refresh();
	}
}
