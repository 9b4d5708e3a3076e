/*
 * Host of the log panel's view pane: it creates that pane, accepts the entry selection listener
 * and can be asked to refresh.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import org.jetbrains.annotations.NotNull;

public interface ViewHost {
    void setSelectionListener(EntrySelectionListener selectionListener);

    @NotNull
    ViewPane createPanel(@NotNull TableGridGroup tableGridGroup, @NotNull Events events);

    void refresh();

}
