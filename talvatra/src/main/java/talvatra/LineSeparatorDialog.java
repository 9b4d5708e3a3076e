/*
 * Chooses the line separator for writing a file, either from the first source that already has one
 * or by asking the user with three radio buttons. The constructor builds the dialog and preselects
 * the button that matches the system separator. createContentPanel lays out the buttons,
 * onWindowOpened focuses the selected one, and getFormatterContext turns the selection into a
 * CopyOptions value.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public final class LineSeparatorDialog extends InstructionDialog {
	private final RadioButtonItem lfRadio;
	private final RadioButtonItem crRadio;
	private final RadioButtonItem crlfRadio;

	/**
	 * Sources are tried in argument order, and null sources or sources returning null are skipped.
	 * If none gives a separator, including when no sources are passed, the dialog is shown; a
	 * declined confirmation returns null.
	 */
	public static CopyOptions chooseLineSeparator(String fileName, ValueSource source, LineSeparatorSource... defaults) {
		for (final LineSeparatorSource separatorSource : defaults) {
			if (separatorSource != null) {
				final CopyOptions lineSeparator = separatorSource.getLineSeparator();
				if (lineSeparator != null) {
					return lineSeparator;
				}
			}
		}
		final LineSeparatorDialog dialog = new LineSeparatorDialog(fileName);
		return !Dialogs.confirm(dialog, source) ? null : dialog.getFormatterContext();
	}

	/**
	 * The message names the file when fileName is not null; otherwise a generic sentence is used.
	 */
	public LineSeparatorDialog(String fileName) {
		super("Select Line Separator", fileName != null ? "Choose the line separator (EOL) to use for writing the " + fileName
				+ " file." : "Choose the line separator (EOL) to use for writing the file.");
		// Sharing one ButtonGroup makes the three choices exclusive.
		final ButtonGroup buttongroup = new ButtonGroup();
		lfRadio = new RadioButtonItem("LF (Unix, Mac OS X)", buttongroup);
		crRadio = new RadioButtonItem("CR (old Mac OS)", buttongroup);
		crlfRadio = new RadioButtonItem("CR+LF (Windows)", buttongroup);
		// Only CRLF and CR are checked explicitly; any other system value selects LF.
		final CopyOptions defaultSeparator = CopyOptions.SYSTEM;
		if (defaultSeparator.equals(CopyOptions.CRLF)) {
			crlfRadio.selectIfFirst();
		} else if (defaultSeparator.equals(CopyOptions.CR)) {
			crRadio.selectIfFirst();
		} else {
			lfRadio.selectIfFirst();
		}
		setTitle("Line Separator");
		getOkButton().setText("Select");
		setResizable(false);
		open();
	}

	@Override
	protected JComponent createContentPanel() {
		final LayoutContext layoutContext = LayoutContext.create();
		lfRadio.addTo(layoutContext);
		crRadio.addTo(layoutContext);
		crlfRadio.addTo(layoutContext);
		layoutContext.finish();
		final TableGridLayoutFactory tablegridlayoutfactory = new TableGridLayoutFactory();
		// One column, with LF, CR and CR+LF in rows 0, 2 and 4 and gaps between them.
		tablegridlayoutfactory.addColumnNoStretch();
		tablegridlayoutfactory.addRowNoStretch();
		tablegridlayoutfactory.addRowBetweenComponents();
		tablegridlayoutfactory.addRowNoStretch();
		tablegridlayoutfactory.addRowBetweenComponents();
		tablegridlayoutfactory.addRowNoStretch();
		tablegridlayoutfactory.addComponent(lfRadio.getComponent(), 0, 0, 1, 1, true, true, true, false);
		tablegridlayoutfactory.addComponent(crRadio.getComponent(), 2, 0, 1, 1, true, true, true, false);
		tablegridlayoutfactory.addComponent(crlfRadio.getComponent(), 4, 0, 1, 1, true, true, true, false);
		final JComponent container = tablegridlayoutfactory.getContainer();
		if (container == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return container;
		}
	}

	@Override
	protected void onWindowOpened() {
		super.onWindowOpened();
		// Focus goes to whichever button is selected, for example CR+LF when the system separator
		// is CRLF.
		getSelectedRadio().requestFocus(false);
	}

	/**
	 * Checks CR+LF first, then CR. LF is the remaining case and is asserted to be selected.
	 */
	public CopyOptions getFormatterContext() {
		if (crlfRadio.isSelected()) {
			final CopyOptions crlf = CopyOptions.CRLF;
			if (crlf != null) {
				return crlf;
			}
		} else if (crRadio.isSelected()) {
			final CopyOptions cr = CopyOptions.CR;
			if (cr != null) {
				return cr;
			}
		} else {
			Preconditions.assertTrue(lfRadio.isSelected());
			final CopyOptions lf = CopyOptions.LF;
			if (lf != null) {
				return lf;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * Follows the same order as getFormatterContext but returns the button itself.
	 */
	private RadioButtonItem getSelectedRadio() {
		if (crlfRadio.isSelected()) {
			final RadioButtonItem selectedCrlf = crlfRadio;
			if (selectedCrlf != null) {
				return selectedCrlf;
			}
		} else if (crRadio.isSelected()) {
			final RadioButtonItem selectedCr = crRadio;
			if (selectedCr != null) {
				return selectedCr;
			}
		} else {
			Preconditions.assertTrue(lfRadio.isSelected());
			final RadioButtonItem selectedLf = lfRadio;
			if (selectedLf != null) {
				return selectedLf;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

}
