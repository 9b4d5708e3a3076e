/*
 * Holds the flags gathered off the event thread and passes them to
 * KeywordsPropertyTask.applyProperties when run; KeywordsPropertyTask schedules it with
 * SwingUtilities.invokeLater.
 */
package talvatra;

class ApplyPropertiesTask implements Runnable {

    final TriStateFlags properties;

    final KeywordsPropertyTask task;

    ApplyPropertiesTask(KeywordsPropertyTask bundle, TriStateFlags properties) {
        this.task = bundle;
        this.properties = properties;
    }

    public void run() {
        task.applyProperties(properties);
    }
}
