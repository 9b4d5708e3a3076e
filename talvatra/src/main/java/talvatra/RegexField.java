package talvatra;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A text field with a button beside it that helps to fill it: for a regular expression the button
 * explains the expression syntax, for a command line it offers a menu of variables, each inserted
 * at the caret when chosen.
 */
public class RegexField extends FormDialog {
	private static final String REGEX_HELP =
		"The expression is a Java regular expression, for example:\n\n"
		+ ".        any character\n"
		+ "x*       any number of x, x+ at least one, x? none or one\n"
		+ "[abc]    one of a, b or c; [^abc] any other character\n"
		+ "\\d       a digit, \\w a word character, \\s white space\n"
		+ "^ and $  the start and the end of the text\n"
		+ "a|b      a or b\n"
		+ "(x)      a group, e.g. the part to extract";

	private JPopupMenu popupMenu;
	private String title;
	private boolean help;

	public RegexField(String label) {
		super(label);
	}

	/**
	 * @param help whether the button explains the regular expression syntax
	 */
	public static RegexField create(String label, boolean help) {
		final RegexField field = new RegexField(label);
		if (help) {
			field.addHelpButton();
		}
		return field;
	}

	public void addHelpButton() {
		help = true;
		getButton().setToolTipText(title != null ? title : "Regular expression help");
	}

	/**
	 * The title of the button's help or variable menu; shown as the button's tooltip.
	 */
	public void setTitle(String title) {
		this.title = title;
		getButton().setToolTipText(title);
	}

	/**
	 * The menu the button shows; choosing one of its items inserts the item's text at the caret.
	 */
	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
		for (int i = 0; i < popupMenu.getComponentCount(); i++) {
			final Component item = popupMenu.getComponent(i);
			if (item instanceof JMenuItem) {
				((JMenuItem) item).addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						insert(((JMenuItem) e.getSource()).getText());
					}
				});
			}
		}
	}

	public void requestFocus(boolean invoke) {
		setFocus(invoke);
	}

	@Override
	protected void browse() {
		final AbstractButton button = getButton();
		if (popupMenu != null) {
			popupMenu.show(button, 0, button.getHeight());
		}
		else if (help) {
			Dialogs.showInfo(title != null ? title : getLabelString(), REGEX_HELP, null, null);
		}
	}

	/**
	 * Replaces the selection, or inserts at the caret, and gives the field the focus.
	 */
	final void insert(String text) {
		getTextField().replaceSelection(text);
		getTextField().requestFocusInWindow();
	}
}
