/*
 * Pairs a check box with a combo box of proxy configurations, so a caller can choose either no
 * proxy or one of the configured ones. reloadItems fills the combo from the ProxyList, sorted with
 * NamedItem2.COMPARATOR. Every state change then goes through updateControls. setSelected and
 * getSelected convert between a nullable ProxyConfiguration and the check box plus combo
 * selection.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OptionalListPanel implements MessageListener {
    private final CheckBoxItem enabledCheck;
    private final ComboBoxField itemList;

    private final ProxyList itemSource;

    private boolean editable = true;

    public OptionalListPanel(@NotNull ProxyList items) {
        this.itemSource = Preconditions.checkNotNull(items);

        enabledCheck = new CheckBoxItem(Messages.enabledLabel());
        itemList = new ComboBoxField(null);

        itemList.requestFocus();
        // Toggling the check box re-runs updateControls, which enables or disables the combo to
        // match.
        enabledCheck.addListener(this);
    }

    public void onMessage(ChangeEvent2 messageSource) {
        updateControls();
    }

    /**
     * A non-null item ticks the check box and selects that item. null only unticks the box,
     * leaving the combo's last selection in place.
     */
    public void setSelected(@Nullable ProxyConfiguration item) {
        if (item != null) {
            enabledCheck.setSelected(true);

            itemList.setSelectedItem(item);
        } else {
            enabledCheck.setSelected(false);
        }

        updateControls();
    }

    @Nullable
    public ProxyConfiguration getSelected() {
        // While the box is unticked the result is null, whatever the combo shows.
        if (!enabledCheck.isSelected()) {
            return null;
        }

        return (ProxyConfiguration) itemList.getSelectedItem();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        updateControls();
    }

    public void bindContext(LayoutContext layoutContext) {
        // Only the check box is registered with the layout context.
        enabledCheck.addTo(layoutContext);
    }

    public void reloadItems() {
        // Copies into a fresh list, so the sort reorders only this copy and not the list the
        // ProxyList hands out.
        final List list = new ArrayList();

        list.addAll(itemSource.getProxies());

        Collections.sort(list, NamedItem2.COMPARATOR);

        itemList.setItems(list);
        updateControls();
    }

    @NotNull
    public JComponent createPanel() {
        final TableGridLayoutFactory g = new TableGridLayoutFactory();

        g.addColumnNoStretch();
        g.addColumnBetweenEditorComponents();
        g.addColumnStretchOnResize();
        g.addRowNoStretch();

        g.addComponent(enabledCheck.getComponent(), 0, 0);
        g.addComponent(itemList.getComponent(), 0, 2);

        return g.getContainer();
    }

    /**
     * With an empty list, both controls are hidden and disabled. With items present, the panel
     * editable and the box unticked, the check box is enabled but the combo stays disabled until
     * the box is ticked.
     */
    private void updateControls() {
        final boolean itemsAvailable = itemList.getSize() > 0;

        enabledCheck.setElementVisible(itemsAvailable);
        enabledCheck.setEnabled2(editable && itemsAvailable);

        itemList.setElementVisible(itemsAvailable);
        itemList.setEnabled2(editable && itemsAvailable && enabledCheck.isSelected());
    }
}
