/*
 * Static helpers that translate between the plugin API's SvnDepth and the host's SvnDepth2, check
 * argument types, and turn host format errors into API validation exceptions.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.talvatra.command.SvnDepth;

import javax.swing.JComponent;

public class SvnUtils {
	public static SvnDepth2 toInternalDepth(SvnDepth depth) {
		// Null maps to null, and each of the four known depths maps to its counterpart of the same
		// name. Any other value throws UnexpectedStateException.
		if (depth == null) {
			return null;
		}

		if (depth == SvnDepth.EMPTY) {
			return SvnDepth2.EMPTY;
		}
		if (depth == SvnDepth.FILES) {
			return SvnDepth2.FILES;
		}
		if (depth == SvnDepth.IMMEDIATES) {
			return SvnDepth2.IMMEDIATES;
		}
		if (depth == SvnDepth.INFINITY) {
			return SvnDepth2.INFINITY;
		}

		throw new UnexpectedStateException();
	}

	public static SvnDepth toSvnDepth(SvnDepth2 depth) {
		// The inverse of toInternalDepth, with the same handling of null and of unknown values.
		if (depth == null) {
			return null;
		}

		if (depth == SvnDepth2.EMPTY) {
			return SvnDepth.EMPTY;
		}
		if (depth == SvnDepth2.FILES) {
			return SvnDepth.FILES;
		}
		if (depth == SvnDepth2.IMMEDIATES) {
			return SvnDepth.IMMEDIATES;
		}
		if (depth == SvnDepth2.INFINITY) {
			return SvnDepth.INFINITY;
		}

		throw new UnexpectedStateException();
	}

	public static Object checkType(Object object, Class type) {
		// Null passes through without a check. Otherwise the object is returned as given when it
		// is an instance of type, such as a DialogDisplayerImpl checked against
		// DialogDisplayerImpl.class.
		if (object == null) {
			return null;
		}

		if (!type.isInstance(object)) {
			throw new IllegalArgumentException("Unexpected type " + object.getClass() + " instead of class " + type + " received");
		}

		return object;
	}

	public static DialogValidationFailedException toValidationException(InvalidFormatException invalidFormatException) {
		JComponent component;
		final Object source = invalidFormatException.getSource();
		// The component is the source itself or the component of a ChangeEvent2 source; any other
		// source leaves it null.
		if (source instanceof JComponent) {
			component = (JComponent) source;
		}
		else if (source instanceof ChangeEvent2) {
			component = ((ChangeEvent2) source).getComponent();
		}
		else {
			component = null;
		}
		return new DialogValidationFailedException(invalidFormatException.getMessage(), component);
	}
}
