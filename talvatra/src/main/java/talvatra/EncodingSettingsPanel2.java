/*
 * Settings page for the encoding of text files. It builds its component from an encoding panel,
 * loads the encoding from an encoding property and writes back the validated value.
 */
package talvatra;

import javax.swing.JComponent;

final class EncodingSettingsPanel2 implements ComponentProvider3 {

    private final EncodingSettingsPanel panelBuilder = new EncodingSettingsPanel();

    public EncodingSettingsPanel2() {
    }

    public String getTitle() {
        return ProjectSettingsText.textFileEncodingTitle();
    }

    public JComponent getComponent() {
        LayoutContext layout = LayoutContext.create();
        panelBuilder.createEncodingPanel(layout);
        // The layout is finished before the labelled row is built, so the encoding panel's parts
        // are placed first.
        layout.finish();

        return panelBuilder.createLabelledRow("Encoding for Local Text Files", null);
    }

    public void load(final EncodingProperty t) {
        panelBuilder.setEncoding(t.getEncoding());
    }

    public void save(final EncodingProperty t) throws InvalidFormatException {
        // If the entry is invalid, getValidEncoding throws InvalidFormatException before
        // setEncoding runs, so the property keeps its previous encoding.
        t.setEncoding(panelBuilder.getValidEncoding());
    }
}
