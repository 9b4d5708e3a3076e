/*
 * Swing task that ends an operation panel's busy display: it cancels the pending delayed start
 * and, when a component was recorded, makes it the active child of the panel's layout.
 */
package talvatra;

import javax.swing.JComponent;

class ActiveComponentUpdate implements Runnable {
	final JComponent component;
	final OperationPanel owner;

	ActiveComponentUpdate(OperationPanel owner, JComponent component) {
		this.owner = owner;
		this.component = component;
	}

	public void run() {
		owner.cancelDelayedStart();
		if (component != null) {
			owner.layout.setActiveChild(component);
		}
	}
}
