/*
 * Writes an object graph into an in-memory XmlDocument rather than a stream, with each set, write
 * or visit call appending one element. An element stack tracks where new elements go. Each element
 * becomes a child of the element on top of the stack or, when the stack is empty, the document
 * root, and only one root is allowed. Node and collection writes push their own element while
 * their contents are written, so nested calls land inside it, and they pop it again even if
 * writing fails.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;

public class XmlWriter extends AbstractWriter implements StateWriter {
	/**
	 * The top is the element currently receiving children; when the stack is empty, the next
	 * element becomes the root.
	 */
	private final ElementStack elementStack = new ElementStack();
	/**
	 * Holds the result, which is read through getRootElement once writing is done.
	 */
	private final XmlDocument rootHolder = new XmlDocument();

	private final ValueConverter valueConverter;

	public XmlWriter(final ValueConverter valueConverter, final ConfigContext streamFactory) {
		super(streamFactory);

		this.valueConverter = Preconditions.checkNotNull(valueConverter);
	}

	public void setCollection(final String localName, final Collection values) {
		// Items are written as strings, each as an unnamed child element.
		writeCollection(localName, values, ValueTypes.STRING);
	}

	public void visitCollection(final String localName, final Collection values) {
		// Items are written as full nodes, each with its own properties nested inside.
		writeCollection(localName, values, ValueTypes.NODE);
	}

	public void setNode(final String localName, final Persistable value) {
		// Deep write: the node's own writeTo adds its properties beneath it.
		writeNodeElement(localName, value);
	}

	public void setNodeShallow(final String localName, final Persistable value) {
		// Shallow write: only a link element identifying the object, with no nested properties.
		writeLinkElement(localName, value);
	}

	public void setBoolean(final String localName, final Boolean value) {
		writeElement(localName, value, "boolean");
	}

	public void setBoolean(final String localName, final boolean value) {
		writeElement(localName, String.valueOf(value), "boolean");
	}

	public void writeByte(final String localName, final Byte value) {
		writeElement(localName, value, "byte");
	}

	public void writeChar(final String localName, final Character value) {
		writeElement(localName, value, "char");
	}

	public void writeDouble(final String localName, final Double value) {
		writeElement(localName, value, "double");
	}

	public void writeFloat(final String localName, final Float value) {
		writeElement(localName, value, "float");
	}

	public void setInteger(final String localName, final Integer value) {
		writeElement(localName, value, "int");
	}

	public void setInteger(final String localName, final int value) {
		writeElement(localName, Integer.toString(value), "int");
	}

	public void setLong(final String localName, final Long value) {
		writeElement(localName, value, "long");
	}

	public void setLong(final String localName, final long value) {
		writeElement(localName, Long.toString(value), "long");
	}

	public void writeShort(final String localName, final Short value) {
		writeElement(localName, value, "short");
	}

	public void setString(final String localName, final String value) {
		final String data;
		if (value != null) {
			// The encoded text, not the raw value, is stored; a null value passes through to
			// writeElement and is written with type _NULL_.
			data = StringCodec.encode(value, false);
		} else {
			data = value;
		}

		writeElement(localName, data, "String");
	}

	public XmlDocument getRootElement() {
		return rootHolder;
	}

	private void writeTypedValue(final Object value, final ValueType type) {
		// Collection items have no property name, so they are written with an empty name.
		final String localName = "";

		if (type == ValueTypes.BOOLEAN) {
			writeBoolean(localName, (Boolean)value);
		} else if (type == ValueTypes.BYTE) {
			writeByte(localName, (Byte)value);
		} else if (type == ValueTypes.CHAR) {
			writeChar(localName, (Character)value);
		} else if (type == ValueTypes.DOUBLE) {
			writeDouble(localName, (Double)value);
		} else if (type == ValueTypes.FLOAT) {
			writeFloat(localName, (Float)value);
		} else if (type == ValueTypes.INT) {
			writeInteger(localName, (Integer)value);
		} else if (type == ValueTypes.LONG) {
			writeLong(localName, (Long)value);
		} else if (type == ValueTypes.NODE) {
			writeNodeElement(localName, (Persistable)value);
		} else if (type == ValueTypes.LINK) {
			writeLinkElement(localName, (Persistable)value);
		} else if (type == ValueTypes.SHORT) {
			writeShort(localName, (Short)value);
		} else if (type == ValueTypes.STRING) {
			writeString(localName, (String)value);
		} else {
			// Any ValueType not listed here, including a null type, stops the write with
			// IllegalArgumentException.
			throw new IllegalArgumentException("Don't know how to handle " + type + "!");
		}
	}

	private void writeElement(final String localName, final Object value, final String datatype) {
		final String valueText;
		final String type;

		// setInteger("n", 5) gives name n, text "5" and type int, while a null Integer gives empty
		// text and type _NULL_, which keeps it distinct from an empty value of a real type.
		if (value != null) {
			valueText = value.toString();
			type = datatype;
		} else {
			valueText = "";
			type = "_NULL_";
		}

		final ValueElement element = new ValueElement();
		element.setName(localName);
		element.setValue(valueText);
		element.setType(type);

		addElement(element);
	}

	private void addElement(final XmlElement element) {
		final XmlElement parent = elementStack.peek();

		if (parent != null) {
			parent.addChild(element);
		} else {
			// A second top-level write, made with nothing on the stack, throws
			// IllegalStateException instead of replacing the root.
			if (rootHolder.getRootElement() != null) {
				throw new IllegalStateException("rootElement already set");
			}

			rootHolder.setRootElement(element);
		}
	}

	/**
	 * The element's type is the converter's type name for the object, or _NULL_ for null.
	 */
	private String encodeReference(final Persistable object) {
		if (object == null) {
			return "_NULL_";
		} else {
			return valueConverter.getTypeName(object);
		}
	}

	/**
	 * A null object gets empty link text, while an object for which the converter returns no link
	 * gets _NULL_.
	 */
	private String encodeLink(final Persistable object) {
		String ret;
		if (object == null) {
			ret = "";
		} else {
			ret = valueConverter.getLinkValue(object);
			if (ret == null) {
				ret = "_NULL_";
			}
		}
		return ret;
	}

	private String encodeTarget(final Persistable object) {
		String ret;
		if (object == null) {
			ret = "";
		} else {
			// Follows the same null rules as encodeLink, but uses the node id instead of the link
			// value.
			ret = valueConverter.getNodeId(object);
			if (ret == null) {
				ret = "_NULL_";
			}
		}
		return ret;
	}

	private void writeCollection(final String localName, final Collection list, final ValueType type) {
		// A null collection is still written, with type _NULL_ and no children.
		final String typeString = (list != null) ? type.toString() : "_NULL_";

		final CollectionElement element = new CollectionElement();
		element.setName(localName);
		element.setType(typeString);
		addElement(element);

		// Write collection data
		if (list == null) {
			return;
		}

		// Pushed only after addElement, so the collection sits under the previous parent and its
		// items sit under the collection.
		elementStack.push(element);
		try {
			for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
				final Object value = iterator.next();

				writeTypedValue(value, type);
			}
		} finally {
			// Popping in finally keeps the stack balanced if an item fails, so later writes still
			// go to the right parent.
			elementStack.pop();
		}
	}

	private void writeLinkElement(final String propertyName, final Persistable value) {
		final String type = encodeReference(value);
		final String valueText = encodeLink(value);

		final LinkElement element = new LinkElement();
		element.setName(propertyName);
		element.setType(type);
		element.setValue(valueText);

		addElement(element);
	}

	private void writeNodeElement(final String name, final Persistable value) {
		final String type = encodeReference(value);
		final String target = encodeTarget(value);

		final NodeElement element = new NodeElement();
		element.setName(name);
		element.setType(type);
		element.setValue(target);

		addElement(element);

		// A null node is written as an element with type _NULL_ and empty text, and has nothing to
		// nest.
		if (value == null) {
			return;
		}

		elementStack.push(element);
		try {
			// The object writes its properties back through this writer, and because this element
			// is on top of the stack they become its children. For setNode("a", x) where x calls
			// setInteger("n", 5), the result is node element a holding value element n with text 5
			// and type int.
			value.writeTo(this);
		} finally {
			elementStack.pop();
		}
	}
}
