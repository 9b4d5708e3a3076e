/*
 * Sets the repository's title from the builder's text when run, so appends made before run are
 * included.
 */
package talvatra;

class TitleUpdater implements Runnable {
    final StringBuilder title;
    final ProjectWindow owner;

    TitleUpdater(ProjectWindow controller, StringBuilder builder) {
        owner = controller;
        title = builder;
    }

    public void run() {
        owner.repository.setTitle(title.toString());
    }
}
