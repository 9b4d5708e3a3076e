/*
 * Fires a tree model change for its EditableTextNode using the listener's source and the node's
 * path, reading the listener only when run.
 */
package talvatra;

import javax.swing.event.TreeModelEvent;

class TreeChangeNotifier implements Runnable {
    final EditableTextNode owner;

    TreeChangeNotifier(EditableTextNode editableTextNode) {
        this.owner = editableTextNode;
    }

    public void run() {
        this.owner.listener.fireChanged(new TreeModelEvent(this.owner.listener.getSource(), this.owner.getPath()));
    }
}
