package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An ordered list (such as the rows of a settings table) that tells its change listeners after
 * each change. Changes made between beginChange and endChange of its ChangeSupport are told once,
 * at the outermost endChange.
 */
public class ObservableList extends ArrayList {

	/**
	 * The listeners of one list and the depth of the batch of changes in progress.
	 */
	public static final class ChangeSupport {
		private final Object source;
		private final List listeners = new ArrayList();
		private int depth;
		private boolean changed;

		ChangeSupport(Object source) {
			this.source = source;
		}

		public void addChangeListener(ChangeListener listener) {
			listeners.add(listener);
		}

		public void removeChangeListener(ChangeListener listener) {
			listeners.remove(listener);
		}

		public void beginChange() {
			depth++;
		}

		public void beginUpdate() {
			beginChange();
		}

		public void endUpdate() {
			endChange();
		}

		public void endChange() {
			depth--;
			if (depth == 0 && changed) {
				fireChanged();
			}
		}

		public void fireChanged() {
			if (depth > 0) {
				changed = true;
				return;
			}
			changed = false;
			final ChangeEvent event = new ChangeEvent(source);
			for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
				((ChangeListener) it.next()).stateChanged(event);
			}
		}
	}

	private final ChangeSupport changeSupport = new ChangeSupport(this);

	/**
	 * The listener is refreshed after each change (or batch of changes).
	 */
	public void addListener(final Refreshable2 listener) {
		changeSupport.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				listener.refresh();
			}
		});
	}

	public void fireContentsChanged() {
		fireChanged();
	}

	public ChangeSupport getChangeSupport() {
		return changeSupport;
	}

	public ChangeSupport getUpdateGuard() {
		return changeSupport;
	}

	public void fireChanged() {
		changeSupport.fireChanged();
	}

	public boolean add(Object o) {
		super.add(o);
		fireChanged();
		return true;
	}

	public void add(int index, Object o) {
		super.add(index, o);
		fireChanged();
	}

	public boolean addAll(Collection c) {
		return changed(super.addAll(c));
	}

	public boolean addAll(int index, Collection c) {
		return changed(super.addAll(index, c));
	}

	public Object set(int index, Object o) {
		final Object old = super.set(index, o);
		fireChanged();
		return old;
	}

	public Object remove(int index) {
		final Object old = super.remove(index);
		fireChanged();
		return old;
	}

	public boolean remove(Object o) {
		return changed(super.remove(o));
	}

	public boolean removeAll(Collection c) {
		return changed(super.removeAll(c));
	}

	public boolean retainAll(Collection c) {
		return changed(super.retainAll(c));
	}

	public void clear() {
		super.clear();
		fireChanged();
	}

	/**
	 * Collections.sort lands here; the new order is told like any other change.
	 */
	public void sort(Comparator comparator) {
		super.sort(comparator);
		fireChanged();
	}

	private boolean changed(boolean changed) {
		if (changed) {
			fireChanged();
		}
		return changed;
	}
}
