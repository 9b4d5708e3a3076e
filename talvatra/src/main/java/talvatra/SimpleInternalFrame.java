/*
 * Panel laid out as a two-row grid, with a SimpleTitleBar in row 0 and the caller's content in row
 * 1, both in the one stretching column. Clicking the title bar moves focus into the content.
 * setSelected switches the title bar's highlighted look and fires a "selected" property change.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class SimpleInternalFrame extends JPanel {
	/**
	 * Read once at class load from the q.internalFrame.cleanStyle setting, defaulting to
	 * Platform.isMacOs106(); SimpleTitleBar.refresh also reads it to skip styling under the Apple
	 * look-and-feel.
	 */
	public static final boolean cleanStyle = Strings.getBoolean("q.internalFrame.cleanStyle", Platform.isMacOs106());
	private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
	/**
	 * Every frame shares this one border instance: the empty border in clean style, and the
	 * drop-shadow CleanBorder otherwise.
	 */
	public static final Border border = cleanStyle ? emptyBorder : new CleanBorder();

	private final SimpleTitleBar titleBar;
	private final JComponent content;

	public SimpleInternalFrame(final String title, final JComponent additionalComponent, final JComponent content, final TableGridGroup titleGroup) {
		// Frames created through this constructor never carry an icon.
		this(null, title, additionalComponent, content, titleGroup);
	}

	private SimpleInternalFrame(final Icon icon, final String title, final JComponent additionalComponent, final JComponent content, final TableGridGroup titleGroup) {
		Preconditions.checkNotNull((Object)title);
		Preconditions.checkNotNull(content);

		this.content = content;
		this.titleBar = new SimpleTitleBar(icon, title, additionalComponent, titleGroup);

		final TableGridLayoutFactory layout = new TableGridLayoutFactory(this);
		layout.addColumnStretchOnResize();

		layout.addRowStretchIfRequired();
		layout.addRowStretchOnResize();

		layout.addComponent(titleBar.getContainer(), 0, 0);
		layout.addComponent(content, 1, 0);

		setBorder(border);
		titleBar.refresh();

		titleBar.getContainer().addMouseListener(new TitleClickListener(this, content));

		setFocusable(false);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// JPanel's constructor calls updateUI before titleBar is assigned, so the null check keeps
		// that first call from failing.
		if (titleBar != null) {
			titleBar.refresh();
		}
	}

	public JComponent getTitleBar() {
		return titleBar.getContainer();
	}

	public void setSelected(final boolean selected) {
		final boolean oldSelected = titleBar.isSelected();
		titleBar.setSelected(selected);

		titleBar.refresh();

		// Listeners are notified only when the value actually changes.
		firePropertyChange("selected", oldSelected, selected);
	}
}
