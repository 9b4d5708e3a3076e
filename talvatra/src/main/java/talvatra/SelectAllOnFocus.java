package talvatra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

/**
 * Support for selecting the whole text of a text component when it loses focus,
 * if selecting is enabled and the component is editable.
 */
public final class SelectAllOnFocus extends FocusAdapter {

	/**
	 * Private key object, so no other client property on the text component can clash with the
	 * exemption list stored under it.
	 */
	private static final Object CLIENT_PROPERTY_KEY = new Object();

	/**
	 * One shared listener serves every text component; it keeps no per-component state apart from
	 * that client property.
	 */
	private static final FocusListener INSTANCE = new SelectAllOnFocus();

	/**
	 * Global switch for every select-all method here. It starts false, so nothing is selected
	 * until setSelectAllEnabled(true) is called.
	 */
	private static boolean selectAllEnabled;

	private final Logger2 log = LoggerFactory2.getLogger("q.text.selection");


	public static void setSelectAllEnabled(boolean enabled) {
		SelectAllOnFocus.selectAllEnabled = enabled;
	}

	/**
	 * Selects all text in the given text component if no manual selection exists.
	 */
	public static void selectAllIfNoSelection(final JTextComponent textComponent) {
		final Caret caret = textComponent.getCaret();
		// Differing dot and mark mean the user already has a selection, which is kept as is.
		if (caret.getDot() != caret.getMark()) {
			return; // something is selected
		}
		selectAllIfEditable(textComponent);
	}

	/**
	 * Selects all text in the given text component, if it is editable.
	 */
	public static void selectAllIfEditable(final JTextComponent textComponent) {
		if (!selectAllEnabled) {
			return;
		}

		if (textComponent.isEditable()) {
			textComponent.selectAll();
		}
	}

	public static FocusListener getInstance() {
		return INSTANCE;
	}

	private SelectAllOnFocus() {
	}

	/**
	 * A permanent focus loss always selects. A temporary one selects only when
	 * JavaVersion.isJava15OrLater() is false and the opposite component lies in the window that
	 * owns this component's window. Focus moving to an exempt component never selects.
	 */
	public void focusLost(final FocusEvent event) {
		// A temporary focus loss doesn't change the selection in the cases below.
		if (event.isTemporary()) {
			if (JavaVersion.isJava15OrLater()) {
				this.log.debug("ignored, Java 1.5");
				return;
			}
			final Component oppositeComponent = event.getOppositeComponent();
			if (oppositeComponent == null) {
				this.log.debug("ignored, no opposite component");
				return;
			}

			// ignore if temporary focus is on the root pane
			if (oppositeComponent instanceof JRootPane) {
				this.log.debug("ignored, JRootPane");
				return;
			}

			// ignore if the focus moves to the parent of this component's window

			final Component component = event.getComponent();
			if (!(component instanceof JTextComponent)) {
				this.log.debug("ignored, no component:" + component);
				return;
			}
			final Window component1Window = SwingUtilities.getWindowAncestor(component);
			if (component1Window == null) {
				this.log.debug("ignored, no window");
				return;
			}
			final Container owner = component1Window.getParent();
			if (owner == null) {
				this.log.debug("ignored, no parent window");
				return;
			}

			final Window component2Window = SwingUtilities
				.getWindowAncestor(oppositeComponent);
			if (component2Window == null) {
				this.log.debug("ignored, no opposite window");
				return;
			}

			// Only the owner of this component's window counts; any other opposite window leaves
			// the selection untouched.
			if (owner != component2Window) {
				this.log.debug("ignored, different windows");
				return;
			}
		}

		final Component component = event.getComponent();
		if (!(component instanceof JTextComponent)) {
			return;
		}
		final JTextComponent textComp = (JTextComponent) component;

		final Component oppositeComponent = event.getOppositeComponent();
		// A null opposite component, as when focus goes to another application, skips the
		// exemption check.
		if (oppositeComponent != null) {
			final Collection exemptions = (Collection) textComp
				.getClientProperty(CLIENT_PROPERTY_KEY);
			if (exemptions != null && exemptions.contains(oppositeComponent)) {
				// The focus moved to a component that is exempt from selecting the text.
				return;
			}
		}

		this.log.debug("selecting text");

		selectAllIfEditable(textComp);
	}

	/**
	 * Sets the text of the given text component and selects its whole text,
	 * afterwards.
	 */
	public static void setTextAndSelect(String text, final JTextComponent component) {
		// A null text is treated as empty, so the field ends up empty.
		if (text == null) {
			text = "";
		}
		// Text is set only when it differs, to avoid needless document events; the selection is
		// applied either way.
		if (!component.getText().equals(text)) {
			component.setText(text);
		}
		selectAllIfEditable(component);
	}

	/**
	 * Adds an exemption for the focus listener to the given text component. This
	 * is necessary to avoid selecting text when the focus changes to the given
	 * <code>exemption</code>.
	 */
	public static void addExemption(final JTextComponent textComponent,
									final JComponent exemption) {
		// The exemption list is created on first use and stored as a client property of the text
		// component.
		Collection exemptions = (Collection) textComponent
			.getClientProperty(SelectAllOnFocus.CLIENT_PROPERTY_KEY);
		if (exemptions == null) {
			exemptions = new LinkedList();
			textComponent.putClientProperty(SelectAllOnFocus.CLIENT_PROPERTY_KEY,
				exemptions);
		}
		// Adding the same exemption twice fails this precondition; equality is decided by equals.
		Preconditions.checkArgument(!exemptions.contains(exemption));
		exemptions.add(exemption);
	}
}
