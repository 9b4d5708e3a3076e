package talvatra;

import javax.swing.event.TreeModelEvent;

/**
 * The tree model a node reports its own changes to: the source of the events and where they go.
 */
interface TreeEventSink {
    Object getSource();

    /**
     * Tells the model's listeners that the nodes the event names have changed.
     */
    void fireChanged(TreeModelEvent event);
}
