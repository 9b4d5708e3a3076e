/*
 * Opens the revision graph dialog. The panel is built on the first run and kept in task, so later
 * runs show the same panel again. The result of the confirmation is ignored.
 */
package talvatra;

final class RevisionGraphAction extends Action2 {
    private final RevisionGraphController builder;
    private final DateFormatProvider logCache;
    private final ValueSource context;
    private AbstractDialog2 task;

    public RevisionGraphAction(RevisionGraphController builder, DateFormatProvider logCache, ValueSource context) {
        this.builder = Preconditions.checkNotNull(builder);
        this.logCache = Preconditions.checkNotNull(logCache);
        this.context = Preconditions.checkNotNull(context);
    }

    @Override
    public void run() {
        if (this.task == null) {
            this.task = new RevisionGraphPanel2(this.builder, this.logCache);
        }

        Dialogs.confirm(this.task, this.context);
    }
}
