/*
 * Moves the shared document listener from the old EditorDocument to the new one whenever the
 * observed property changes, so edits to the current document keep refreshing the owner.
 */
package talvatra;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DocumentSwapListener implements PropertyChangeListener {
  final SaveManager owner;
  final DocumentChangeListener documentListener;

  DocumentSwapListener(SaveManager owner, DocumentChangeListener documentListener) {
    this.owner = owner;
    this.documentListener = documentListener;
  }

  public void propertyChange(PropertyChangeEvent e) {
    Object old = e.getOldValue();
    // The instanceof checks also skip null, so the first swap only attaches and a swap to a
    // non-document only detaches.
    if (old instanceof EditorDocument) {
      ((EditorDocument) old).removeDocumentListener(documentListener);
    }

    Object current = e.getNewValue();
    if (current instanceof EditorDocument) {
      ((EditorDocument) current).addDocumentListener(documentListener);
    }
  }
}
