package talvatra;

public final class MenuAction2 extends Action2 {
    private final Project2 target;

    /**
     * Returns null when the feature is disabled; otherwise it returns the action with its menu
     * title and description.
     */
    public static Action2 create(Project2 target2) {
        Action2 result = forTarget(target2);
        if (result == null) {
            return null;
        }
        result.setTitle(TransactionTexts.getShowMenuTitle());
        result.setDescription(TransactionTexts.getShowDescription());
        return result;
    }

    /**
     * Returns null when the application's options are disabled, so callers must check the result.
     */
    public static MenuAction2 forTarget(Project2 target2) {
        if (!target2.getApplication().getOptions().isEnabled()) {
            return null;
        }
        return new MenuAction2(target2);
    }

    private MenuAction2(Project2 target2) {
        this.target = Preconditions.checkNotNull(target2);
    }

    @Override
    public void perform() {
        this.target.getErrorHandler().showFrame();
    }
}
