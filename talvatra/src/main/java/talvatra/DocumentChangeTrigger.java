package talvatra;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Informs the callback when the content or the document of a text component is changed. The change event is not sent
 * immediately, but delayed.
 */
public final class DocumentChangeTrigger extends DelayedTrigger implements PropertyChangeListener, DocumentListener
{
	private ChangeCallback callback;

	public DocumentChangeTrigger(FocusHost group, int delay) {
		// The delay is passed on; every document edit or document swap in the group leads to a
		// delayed fire.
		super(delay, true);

		for (Iterator i = group.getGroup().iterator(); i.hasNext();) {
			TextViewport view = (TextViewport) i.next();
			
			TextEditor editor = view.getEditor();
			editor.getEditorDocument().addDocumentListener(this);
			// Needed to move the document listener when an editor gets a new document.
			editor.addPropertyChangeListener(this);  // for change of document
		}
	}

	@Override
	public void fire() {
		if (callback != null) {
			callback.invoke();
		}
	}
	
	//
	// DocumentListener implementation

	public void insertUpdate(DocumentEvent e) {
		notifyChange();
	}

	public void removeUpdate(DocumentEvent e) {
		notifyChange();
	}

	public void changedUpdate(DocumentEvent e) {
		notifyChange();
	}
	
	//
	// PropertyChangeListener implementation
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Only document swaps matter here; other property changes are ignored.
		if (!evt.getPropertyName().equals("document")) {
			return;
		}

		// A source text component has changed document
		((EditorDocument) evt.getOldValue()).removeDocumentListener(this);
		((EditorDocument) evt.getNewValue()).addDocumentListener(this);
	}
	
	//
	// Properties
	
	/**
	 * The callback informed when changes occur.
	 */
	public void setCallback(ChangeCallback callback) {
		this.callback = callback;
		// Also signals a change, so a new callback runs once even before any edit.
		notifyChange();
	}
}
