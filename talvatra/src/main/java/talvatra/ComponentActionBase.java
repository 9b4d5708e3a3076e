/*
 * Applies to a given editor the action that the subclass picks from that editor's ActionPair.
 * Enabled state is recomputed through updateState when an editor in the group refreshes or when
 * either action of its pair reports a property change. Editors without a pair count as disabled
 * and are ignored by perform.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

abstract class ComponentActionBase extends ComponentActionSupport implements PropertyChangeListener, Refreshable
{
	protected abstract Action2 createAction(ActionPair action);

	protected ComponentActionBase(FocusHost group) {
		super(group);

		for (Iterator i = group.getGroup().iterator(); i.hasNext();) {
			TextViewport view = (TextViewport) i.next();
			
			TextEditor editor = view.getEditor();
			editor.addRefreshable(this);
			
			final ActionPair actionPair = editor.getActionPair();
			if (actionPair != null) {
				actionPair.getAction().addPropertyChangeListener(this);
				actionPair.getAlternate().addPropertyChangeListener(this);
			}
		}
	}

	public final void refresh() {
		updateState();
	}

	public final void propertyChange(PropertyChangeEvent evt) {
		updateState();
	}

	@Override
	protected boolean isEnabledFor(TextEditor editor) {
		ActionPair actionPair = editor.getActionPair();
		return actionPair != null && createAction(actionPair).isEnabled();
	}

	@Override
	protected void perform(TextEditor editor) {
		final ActionPair actionPair = editor.getActionPair();
		if (actionPair == null) {
			return;
		}
		// The event uses the editor as its source and an empty command string.
		createAction(actionPair).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, ""));
	}
	
}
