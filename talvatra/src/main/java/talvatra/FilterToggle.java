package talvatra;

public final class FilterToggle extends Action2 implements ValueListener {
    private final LogView filter;
    private final LogSettings preferences;

    /**
     * Returns null when the working copy's repository info is disabled, so callers must cope with
     * no action being created.
     */
    public static FilterToggle create(LogTableController context, LogView filter, LogSettings pref) {
        if (!context.getWorkingCopy().getRepositoryInfo().isEnabled())
            return null;
        return new FilterToggle(filter, pref);
    }

    private FilterToggle(LogView filter, LogSettings pref) {
        this.filter = filter;
        this.preferences = pref;
        setEnabled(true);
        // The view is set from the stored preference before the listener is added, so refreshState
        // starts from the saved choice.
        filter.setFiltering(pref.isReportOnlyActuallyChangedRevisions());
        filter.addTableListener(this);
        refreshState();
    }

    @Override
    public void toggle() {
        // The new value comes from the view's current filter, not the preference. The preference
        // is written before the view is changed.
        boolean enabled = !this.filter.hasFilter();
        this.preferences.setReportOnlyActuallyChangedRevisions(enabled);
        this.filter.setFiltering(enabled);
    }

    public void onFilterChanged(LogView filter) {
        refreshState();
    }

    public void refreshState() {
        setSelected(this.filter.hasFilter());
    }

    public void onValue(Object event) {
        onFilterChanged((LogView) event);
    }
}
