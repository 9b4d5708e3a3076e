/*
 * Last-in-first-out stack of XmlElements with index 0 as the top; peek returns null when the stack
 * is empty, while pop on an empty stack throws IndexOutOfBoundsException.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class ElementStack {
	private final List elements = new ArrayList();

	public void push(final XmlElement element) {
		elements.add(0, element);
	}

	public XmlElement peek() {
		return elements.isEmpty() ? null : (XmlElement)elements.get(0);
	}

	public XmlElement pop() {
		return (XmlElement)elements.remove(0);
	}
}
