/*
 * A fixed-size dialog with a single encoding field. The constructor registers the field with the
 * dialog's registrar, and createContentPanel shows it as a labelled row. Callers seed the value
 * with setEncoding before showing the dialog and read it back afterwards with getEncoding.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class EncodingDialog extends TaskDialog {

  private final EncodingSettingsPanel encodingField;

  public EncodingDialog() {
    super(RepositoryBrowserStrings.getEncodingPrompt(), RepositoryBrowserStrings.getEncodingHelp());
    this.encodingField = new EncodingSettingsPanel();
    setTitle(RepositoryBrowserStrings.getSetEncodingLabel());
    setResizable(false);
    this.encodingField.addTo(getRegistrar());
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    LayoutContext layoutContext = LayoutContext.create();
    this.encodingField.addTo(layoutContext);
    // The layout context is finished before the labelled row is built from the field.
    layoutContext.finish();
    return this.encodingField.createLabelledRow("Encoding", new TableGridGroup());
  }

  public String getEncoding() {
    return this.encodingField.getEncoding();
  }

  public void setEncoding(String encoding) {
    this.encodingField.setEncoding(encoding);
  }
}
