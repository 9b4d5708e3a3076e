/*
 * Adapts the AWT LayoutManager2 contract to a smaller set of hooks for subclasses. Each public
 * entry point first takes the AWT tree lock, then calls the matching abstract method. Size and
 * layout hooks receive only the container's insets, plus its size for layout, and never the
 * Container itself. The maximum size is unbounded and both alignments are fixed at 0. Components
 * can only be added with a constraints object.
 */
package com.miratra.q.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Subclasses keep their own bookkeeping in the do/get hooks and rely on the final methods below
 * for locking.
 */
abstract class AbstractLayout implements LayoutManager2 {
    protected abstract void doAddLayoutComponent(Component component, Object constraints);

    protected abstract void doRemoveLayoutComponent(Component comp);

    protected abstract Dimension getPreferredLayoutSize(Insets containerInsets);

    protected abstract Dimension getMinimumLayoutSize(Insets containerInsets);

    protected abstract void doLayoutContainer(Dimension containerSize, Insets containerInsets);

    @Override
    public final void addLayoutComponent(final Component component, final Object constraints) {
        // The lock is the AWT tree lock shared by all components, so adding or removing components
        // cannot interleave with a layout or size pass running on another thread.
        synchronized (component.getTreeLock()) {
            doAddLayoutComponent(component, constraints);
        }
    }

    @Override
    public final void addLayoutComponent(final String name, final Component comp) {
        // Adding by name carries no constraints, so callers must use the Object-constraints
        // overload instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void removeLayoutComponent(final Component comp) {
        synchronized (comp.getTreeLock()) {
            doRemoveLayoutComponent(comp);
        }
    }

    @Override
    public final Dimension preferredLayoutSize(final Container target) {
        synchronized (target.getTreeLock()) {
            return getPreferredLayoutSize(target.getInsets());
        }
    }

    @Override
    public final Dimension minimumLayoutSize(final Container target) {
        synchronized (target.getTreeLock()) {
            return getMinimumLayoutSize(target.getInsets());
        }
    }

    @Override
    public final void layoutContainer(final Container target) {
        synchronized (target.getTreeLock()) {
            // The size passed in includes the insets, so the hook has to subtract them itself to
            // find the usable area.
            doLayoutContainer(target.getSize(), target.getInsets());
        }
    }

    @Override
    public final Dimension maximumLayoutSize(final Container target) {
        // Unbounded in both directions, so this layout never limits how large its container may
        // grow.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public final float getLayoutAlignmentX(Container target) {
        return 0;
    }

    @Override
    public final float getLayoutAlignmentY(Container target) {
        return 0;
    }
}
