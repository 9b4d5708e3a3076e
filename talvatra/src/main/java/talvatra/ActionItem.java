/*
 * Adapts a FileConsumer into an Action2; the factory method labels it as the new-project-window
 * action, and executing it calls the consumer with a null file.
 */
package talvatra;

final class ActionItem extends Action2 {
    private final FileConsumer action;

    public static Action2 createActionItem(FileConsumer consumer) {
        Action2 item = new ActionItem(consumer);
        item.setName(MenuLabels2.getNewProjectWindow());
        item.setDescription(MenuLabels2.getNewProjectWindowDescription());
        return item;
    }

    public ActionItem(FileConsumer consumer) {
        action = Checks.notNull(consumer);
    }

    @Override
    public void execute() {
        action.handleFile(null);
    }
}
