/*
 * Column titled "Path" whose text is the label provider's label for the entry's repository
 * location. When the entry has no path, the text is null and the provider is not called.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class PathColumn2 extends ComparingRenderer {
    private final LabelProvider2 labelProvider;

    public PathColumn2(@NotNull LabelProvider2 labelProvider) {
        super(LogText.getPath());
        this.labelProvider = labelProvider;
    }

    protected String getPathText(LogEntry entry) {
        final RepositoryLocation location = entry.getPath();
        return location != null ? labelProvider.getLabel(location) : null;
    }

    @Override
    protected String toText(Object obj) {
        return this.getPathText((LogEntry) obj);
    }
}
