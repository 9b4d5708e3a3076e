/*
 * Describes one column or row of a table grid: a fixed size, a required stretch value, an optional
 * group, and the components placed in it. The constructor registers the instance with its group.
 * Every add or remove of a component then clears that group's cached union, so the group rebuilds
 * it on its next read. The component list is only created on the first add.
 */
package com.miratra.q.gui.layout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class TableGridColumnOrRow {
    private final int size;
    private final TableGridStretchValue stretchValue;
    private final TableGridGroup group;

    private List<Component> components;

    /**
     * The group may be null; a null stretchValue is rejected.
     */
    public TableGridColumnOrRow(final int size, final TableGridStretchValue stretchValue, final TableGridGroup group) {
        if (stretchValue == null) {
            throw new NullPointerException("stretchValue must not be null");
        }

        this.size = size;
        this.stretchValue = stretchValue;
        this.group = group;
        if (group != null) {
            group.add(this);
        }
    }

    @Override
    public String toString() {
        return "size = " + size + ", stretch = " + stretchValue + ", components = " + components;
    }

    public int getSize() {
        return size;
    }

    public TableGridStretchValue getStretchValue() {
        return stretchValue;
    }

    public Collection<Component> getComponents() {
        if (components == null) {
            // The empty list returned before any add is immutable, so callers must not add through
            // the result.
            return Collections.emptyList();
        }
        // The live list is returned rather than a copy, so later adds and removes show through it.
        return components;
    }

    // Components of the whole group if this column or row belongs to one, otherwise only its own.
    public Collection<Component> getGroupingComponents() {
        if (group == null) {
            return getComponents();
        }
        return group.getComponents();
    }

    public void addComponent(final Component component) {
        if (components == null) {
            components = new ArrayList<Component>();
        }
        components.add(component);
        if (group != null) {
            // Without this, the group would keep serving a union that lacks the new component.
            group.invalidateCache();
        }
    }

    public void removeComponent(final Component comp) {
        if (components != null) {
            // Only the first occurrence is removed; an absent component is ignored, but the group
            // cache is still cleared.
            components.remove(comp);
        }
        if (group != null) {
            group.invalidateCache();
        }
    }
}
