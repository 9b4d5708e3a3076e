/*
 * Menu action that opens the about dialog: the factory sets the action's title and description
 * from the shared strings, and running it hands the stored task to the presenter.
 */
package talvatra;

public final class AboutAction extends Action2 {
    private final AboutPresenter presenter;
    private final ValueSource task;

    public static Action2 create(AboutPresenter presenter, ValueSource task) {
        final Action2 action = new AboutAction(presenter, task);
        action.setTitle(AboutStrings.getTitle());
        action.setDescription(AboutStrings.getDescription());
        return action;
    }

    public AboutAction(AboutPresenter presenter, ValueSource task) {
        this.presenter = Preconditions.checkNotNull(presenter);
        this.task = Preconditions.checkNotNull(task);
    }

    @Override
    public void execute() {
        presenter.show(task);
    }
}
