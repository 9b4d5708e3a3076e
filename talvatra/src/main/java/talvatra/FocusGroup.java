/*
 * Tracks which of one to three viewports is active, and listens for focus and property changes on
 * each viewport's editor. On focus gain, the active view becomes the one whose editor owns focus,
 * or none. activateDefault prefers an enabled, editable editor and then any enabled one. Each
 * setActiveView call notifies every registered ActiveComponentListener, even when the view is
 * unchanged. Reads of the active view first drop it if its editor no longer has a document.
 */
package talvatra;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of a set of text viewports and the active one.
 */
public final class FocusGroup extends FocusAdapter implements PropertyChangeListener, Iterable
{
	/**
	 * Viewports in constructor order; iteration, focus lookup and default activation all follow
	 * this order.
	 */
	private final List components = new ArrayList();
	private final List focusListeners = new ArrayList();
	
	/**
	 * May be null; validateActive clears it without notifying listeners.
	 */
	private TextViewport activeView;
	
	public FocusGroup(TextViewport view1) {
		Checks.checkNotNull(view1);
		register(view1);
	}
	
	public FocusGroup(TextViewport view1, TextViewport view2) {
		Checks.checkNotNull(view1);
		Checks.checkNotNull(view2);
		register(view1);
		register(view2);
	}
	
	public FocusGroup(TextViewport view1, TextViewport view2, TextViewport view3) {
		Checks.checkNotNull(view1);
		Checks.checkNotNull(view2);
		Checks.checkNotNull(view3);
		register(view1);
		register(view2);
		register(view3);
	}
	
	/**
	 * Any property change on a registered editor re-checks the active view, with no listener
	 * notification.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		validateActive();
	}
	
	public Iterator iterator() {
		return new CollectionIterator(components);
	}

	/**
	 * Activates the view whose editor owns the focus.
	 */ 
	@Override
	public void focusGained(FocusEvent e) {
		// If no registered editor reports focus ownership at this moment, the group is left with
		// no active view.
		for (Iterator i = components.iterator(); i.hasNext();) {
			TextViewport view = (TextViewport) i.next();
			if (view.getEditor().isFocusOwner()) {
				setActiveView(view);
				return;
			}
		}
		setActiveView(null);
	}
	
	public TextViewport getActiveView() {
		validateActive();
		return activeView;
	}
	
	public void setActiveView(TextViewport view) {
		activeView = view;
		notifyListeners();
	}
	
	public TextEditor getActiveEditor() {
		TextViewport view = getActiveView();
		return view != null ? view.getEditor() : null;
	}

	public void addActiveComponentListener(ActiveComponentListener listener) {
		focusListeners.add(listener);
	}
	
	public void activateDefault() {
		// Default is first enabled and editable, else first enabled
		for (Iterator i = components.iterator(); i.hasNext();) {
			TextViewport view = (TextViewport) i.next();
			TextEditor editor = view.getEditor();
			
			if (editor.isEnabled() && editor.isEditable()) {
				setActiveView(view);
				return;
			}
		}
		for (Iterator i = components.iterator(); i.hasNext();) {
			TextViewport view = (TextViewport) i.next();
			TextEditor editor = view.getEditor();
			
			if (editor.isEnabled()) {
				setActiveView(view);
				return;
			}
		}

		// No enabled component
		setActiveView(null);
	}
	
	private void register(TextViewport view)
	{
		// Registers the group on the editor so its focus and property events reach focusGained and
		// propertyChange.
		final TextEditor editor = view.getEditor();
		editor.addFocusListener(this);
		editor.addPropertyChangeListener(this);
		components.add(view);
	}

	private void notifyListeners() {
		for (Iterator i = focusListeners.iterator(); i.hasNext();) {
			ActiveComponentListener listener = (ActiveComponentListener) i.next();
			listener.activeComponentChanged();
		}
	}

	private void validateActive() {
		if (activeView == null) {
			return;
		}

		if (activeView.getEditor().getEditorDocument() == null) {
			// document doesn't exist anymore
			activeView = null;
		}
	}
}
