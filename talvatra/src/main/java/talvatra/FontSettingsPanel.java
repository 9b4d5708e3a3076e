/*
 * Edits font family, size and text smoothing with a live preview. The preview editor draws with a
 * ColorSchemeProvider built on the panel's own fontSettings, so updatePreview only has to save the
 * controls into that object and refresh the editor. Every control change reaches onMessage, which
 * skips the update while the updating flag is set by loadSettings or by FontComboFocusListener.
 * The family list starts with just the stored family and is filled with all fonts on first focus.
 */
package talvatra;

import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.BadLocationException;

public final class FontSettingsPanel implements MessageListener {
	/**
	 * Read by the preview editor through ColorSchemeProvider; only updatePreview writes to it.
	 */
	private final EditorFontSettings fontSettings = new EditorFontSettings();
	/**
	 * Package-private because FontComboFocusListener replaces its items.
	 */
	final ComboBoxField fontCombo;
	private final EditableComboField sizeCombo;
	private final CheckBoxItem previewOptionCheck;
	private final TextViewport previewEditor;
	/**
	 * Package-private; FontComboFocusListener also sets it while swapping the items.
	 */
	boolean updating;

	public FontSettingsPanel() {
		final FontListRenderer renderer = new FontListRenderer();
		fontCombo = new ComboBoxField(SettingsTexts.getFontFamilyLabel(), renderer);

		final JComboBox comboBox = fontCombo.getComboBox();
		comboBox.setRequestFocusEnabled(true);
		comboBox.addFocusListener(new FontComboFocusListener(this, comboBox, renderer));
		sizeCombo = new EditableComboField(SettingsTexts.getFontSizeLabel());
		sizeCombo.clearItems();

		// sizes step by one up to 20, by two above
		for (int i = 6; i <= 40;) {
			sizeCombo.addItem((Object) String.valueOf(i));
			// After 20 is added, ++i gives 21, which exceeds 20, so i becomes 22. After 40 it
			// reaches 42 and the loop ends, giving 25 sizes in all.
			if (++i > 20) {
				i++;
			}
		}
		previewOptionCheck = new CheckBoxItem(SettingsTexts.getSmoothTextLabel());
		previewEditor = TextViewport.createScrolled(new ColorSchemeProvider(fontSettings), new TextActionSettings());
		previewEditor.getEditor().setDocument(createSampleDocument());

		fontCombo.addListener(this);
		sizeCombo.addListener(this);
		previewOptionCheck.addListener(this);
	}

	@Override
	public void onMessage(ChangeEvent2 e) {
		if (updating) {
			return;
		}
		updatePreview();
	}

	public void loadSettings(EditorFontSettings editorfontsettings) {
		updating = true;
		try {
			final String s = editorfontsettings.getFamily();
			// Before the first focus the combo is empty, so the stored family is added as its only
			// item so that it can be selected.
			if (fontCombo.getSize() == 0) {
				fontCombo.setItems(Collections.singletonList(s));
			}
			fontCombo.setSelectedItem(s);
			sizeCombo.setSelectedItem(String.valueOf(editorfontsettings.getSize()));
			previewOptionCheck.setSelected(editorfontsettings.isAntialiased());
		} finally {
			updating = false;
		}
		updatePreview();
	}

	public void saveSettings(EditorFontSettings editorfontsettings) throws InvalidFormatException {
		// The size is parsed against the range 6 to 40 before any field is written, so if parsing
		// throws, editorfontsettings is left unchanged.
		final int size = IntegerField.parseInRange(sizeCombo.getText(), SettingsTexts.getFontSizeUnit(), sizeCombo, 6, 40);
		final String selectedItem = (String) fontCombo.getSelectedItem();
		// With no family selected, nothing is written, not even the size or smoothing flag.
		if (selectedItem == null) {
			return;
		}
		editorfontsettings.setFamily(selectedItem);
		editorfontsettings.setSize(size);
		editorfontsettings.setAntialiased(previewOptionCheck.isSelected());
	}

	public void bindContext(LayoutContext layoutContext) {
		fontCombo.addTo(layoutContext);
		sizeCombo.addTo(layoutContext);
		previewOptionCheck.addTo(layoutContext);
	}

	public JComponent createPanel() {
		final EditorLayouts layout = new EditorLayouts();
		layout.addColumnNoStretch();
		layout.addColumnBetweenEditorComponents();
		layout.addColumnStretchOnResize();
		layout.addColumnBetweenComponents();
		layout.addColumnNoStretch();
		layout.addColumnBetweenEditorComponents();
		layout.addColumnNoStretch();
		layout.addRowNoStretch();
		layout.addRowBetweenComponents();
		layout.addRowNoStretch();
		layout.addRowSeparator();
		layout.addRowNoStretch();
		layout.addRowBetweenComponents();
		layout.addRowStretchOnResize();
		layout.addEditor(fontCombo, 0, 0);
		layout.addEditor(sizeCombo, 0, 4);
		// Row 0 holds the family and size editors, row 2 the smoothing box, row 4 the preview
		// label and row 6 the preview, which is the only row that stretches. The later rows span
		// all seven columns.
		layout.addComponent(previewOptionCheck.getComponent(), 2, 0, 1, 7, true, true, true, false);
		layout.addComponent(new JLabel(LabelFactory.withColon(SettingsTexts.getPreviewLabel())), 4, 0, 1, 7);
		layout.addComponent(previewEditor.getScrollPane(), 6, 0, 1, 7);
		return layout.getContainer();
	}

	/**
	 * While the size text is invalid, the preview stays as it last was and no error is shown.
	 */
	private void updatePreview() {
		try {
			saveSettings(fontSettings);
			previewEditor.getEditor().refresh();
		} catch (InvalidFormatException invalidformatexception) {
			// ignored
		}
	}

	/**
	 * Builds a document of characters 32 to 127, sixteen per line. A newline goes before each
	 * character whose low four bits are zero, except the first character, so lines start at 32,
	 * 48, 64, 80, 96 and 112: six lines in all.
	 */
	private EditorDocument createSampleDocument() {
		final StringBuilder sb = new StringBuilder();
		for (char c = ' '; c < '\200'; c++) {
			if ((c & 0xf) == 0 && sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(c);
		}
		final String s = sb.toString();
		final EditorDocument hw = new EditorDocument(EmptyStyleSource.instance, null, new HighlightSource(), EditorDefaults.DEFAULT_STYLE);
		hw.addFilter("", AcceptAll.INSTANCE);
		try {
			hw.insertString(0, s, null);
		} catch (BadLocationException e) {
			// Inserting at offset 0 into a new document is not expected to fail, so a
			// BadLocationException is turned into an unchecked error.
			throw new UnexpectedStateException(e);
		}
		return hw;
	}

}
