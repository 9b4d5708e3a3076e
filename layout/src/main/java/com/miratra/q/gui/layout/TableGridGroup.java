/*
 * Ties several columns or rows together. Asking any member for its grouping components then
 * returns one shared collection. That collection holds every member's components in registration
 * order, followed by any extra JComponents added directly. It is built lazily and cached until a
 * member or addComponent clears it.
 */
package com.miratra.q.gui.layout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JComponent;

public final class TableGridGroup {
    /**
     * Filled by the TableGridColumnOrRow constructor when it is given this group.
     */
    private final Collection<TableGridColumnOrRow> members = new ArrayList<TableGridColumnOrRow>(4);
    private Collection<JComponent> additionalComponents;
    // Rebuilt lazily; reset whenever a member's or the additional components change.
    private transient Collection<Component> cachedComponents;

    public void addComponent(final JComponent component) {
        if (component == null) {
            throw new IllegalArgumentException("expected not-null component");
        }
        if (additionalComponents == null) {
            additionalComponents = new LinkedList<JComponent>();
        }
        additionalComponents.add(component);
        invalidateCache();
    }

    Collection<Component> getComponents() {
        if (cachedComponents == null) {
            // Duplicates are not removed: a component placed in two members appears twice.
            cachedComponents = new ArrayList<Component>();
            for (TableGridColumnOrRow columnOrRow : members) {
                cachedComponents.addAll(columnOrRow.getComponents());
            }
            if (additionalComponents != null) {
                cachedComponents.addAll(additionalComponents);
            }
        }
        // The cached list itself is returned, so callers share it until the next invalidation.
        return cachedComponents;
    }

    void add(final TableGridColumnOrRow columnOrRow) {
        if (columnOrRow == null) {
            throw new NullPointerException("columnOrRow must not be null");
        }
        members.add(columnOrRow);
    }

    void invalidateCache() {
        // Only clears the cache; the next getComponents call rebuilds it from the current members.
        cachedComponents = null;
    }
}
