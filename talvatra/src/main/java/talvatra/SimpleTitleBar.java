/*
 * Builds a title strip from a label on a GradientPanel, optionally followed by another component
 * on the right, all inside an outer grid container. The selected flag drives refresh, which turns
 * the panel's gradient on when selected. refresh also picks the label colour from UIManager keys,
 * falling back to standard keys when the custom ones are unset. Under clean style with the Apple
 * look-and-feel, refresh does nothing.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class SimpleTitleBar {
	/**
	 * Three pixels of padding on the top, left and bottom, and one on the right.
	 */
	private static final Border titleBorder = BorderFactory.createEmptyBorder(3, 3, 3, 1);

	private final JLabel titleLabel;

	private final GradientPanel titlePanel;

	private final JComponent container;
	private boolean selected;

	public SimpleTitleBar(final Icon icon, final String title, final JComponent additionalComponent, final TableGridGroup titleGroup) {
		Preconditions.checkNotNull((Object)title);

		titleLabel = new TitleLabel(this, title, icon, SwingConstants.LEADING);
		// Transparent, so the gradient panel behind it shows through.
		titleLabel.setOpaque(false);

		// The background colour is fixed here; later refreshes change only whether the gradient is
		// painted, not its colour.
		titlePanel = new GradientPanel(getTitleBackground());
		titlePanel.setBorder(titleBorder);

		final TableGridLayoutFactory innerLayout = new TableGridLayoutFactory(titlePanel);
		innerLayout.addRowStretchOnResize();

		innerLayout.addColumnNoStretch();
		innerLayout.addComponent(titleLabel, 0, 0);

		final TableGridLayoutFactory outerLayout = new TableGridLayoutFactory();

		outerLayout.addRowStretchOnResize(0, titleGroup);
		outerLayout.addColumnStretchOnResize();
		outerLayout.addComponent(titlePanel, 0, 0);
		if (additionalComponent != null) {
			// The extra component goes in column 2, after a spacing column at index 1, and that
			// column does not stretch.
			outerLayout.addColumnBetweenComponents();
			outerLayout.addColumnNoStretch();
			outerLayout.addComponent(additionalComponent, 0, 2, false, true, false, true);
		}

		container = outerLayout.getContainer();
		// Non-opaque, so the parent's background shows around and through the title.
		container.setOpaque(false);

		// Called last because refresh uses titlePanel, titleLabel and container, which must all
		// exist by then.
		refresh();
	}

	public JComponent getContainer() {
		return container;
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
		refresh();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setTitle(final String title) {
		titleLabel.setText(title);
	}

	public void refresh() {
		// In clean style with the Apple look-and-feel, the title keeps its initial colours and no
		// gradient, whatever the selection.
		if (SimpleInternalFrame.cleanStyle && Platform.isAppleLookAndFeel()) {
			return;
		}

		titlePanel.setGradient(selected);
		titleLabel.setForeground(getTitleForeground(selected));
		// Repainting the outer container redraws the label and the gradient panel together.
		container.repaint();
	}

	private Color getTitleBackground() {
		final Color color = UIManager.getColor("SimpleInternalFrame.activeTitleBackground");
		if (color != null) {
			return UiUtils.normalizeColor(color);
		}

		// Reached only when the custom key is unset, so the textHighlight colour is used.
		return UiUtils.normalizeColor(color != null ? color : UIManager.getColor("textHighlight"));
	}

	private Color getTitleForeground(final boolean selected) {
		final Color color = UIManager.getColor(selected ? "SimpleInternalFrame.activeTitleForeground"
				: "SimpleInternalFrame.inactiveTitleForeground"
		);
		if (color != null) {
			return color;
		}
		// Selected titles fall back to textHighlightText, and unselected ones to Label.foreground.
		return UIManager.getColor(selected ? "textHighlightText" : "Label.foreground");
	}
}
