/*
 * Action that shows the project's error handler frame, offered only when the application options
 * are enabled.
 */
package talvatra;

public final class MenuAction2 extends Action2 {
    private final Project2 target;

    public static Action2 create(Project2 project) {
        Action2 result = forTarget(project);
        // create returns null, with no title set, when forTarget refuses the project because the
        // options are disabled.
        if (result == null) {
            return null;
        }
        result.setTitle(TransactionTexts.getShowMenuTitle());
        result.setDescription(TransactionTexts.getShowDescription());
        return result;
    }

    public static MenuAction2 forTarget(Project2 project) {
        if (!project.getApplication().getOptions().isEnabled()) {
            return null;
        }
        return new MenuAction2(project);
    }

    private MenuAction2(Project2 project) {
        this.target = Preconditions.checkNotNull(project);
    }

    @Override
    public void perform() {
        this.target.getErrorHandler().showFrame();
    }
}
