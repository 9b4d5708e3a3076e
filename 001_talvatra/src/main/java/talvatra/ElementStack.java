package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack whose top is index 0. peek returns null when empty; pop on an empty stack throws
 * IndexOutOfBoundsException.
 */
class ElementStack {
	private final List elements = new ArrayList();

	public void push(final ElementContext element) {
		elements.add(0, element);
	}

	public ElementContext peek() {
		return elements.isEmpty() ? null : (ElementContext)elements.get(0);
	}

	public ElementContext pop() {
		return (ElementContext)elements.remove(0);
	}
}
