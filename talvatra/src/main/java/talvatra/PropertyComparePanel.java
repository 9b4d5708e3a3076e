/*
 * Shows a property's contents text against its text in a side-by-side compare viewer. The viewer
 * uses a deep copy of the host's compare settings. showProperty clears the viewer for a null or
 * binary value. Otherwise it splits both texts into lines, hands the resulting view to the viewer
 * and prepares it. The close listener only triggers an editor refresh on the viewer.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class PropertyComparePanel {
  final CompareEditorPanel viewer;
  private final CompareEditorSettings context;
  private final ColorSettings3 settings;
  private final ChangeListener2 closeListener;

  public PropertyComparePanel(@NotNull PropertyDialogHost host) {
    GlobalTextSettings globalSettings = host.getPanel();
    settings = globalSettings.getColorSettings();
    // The deep copy gives this panel a settings object of its own, separate from the one the host
    // returns.
    context = CompareEditorSettings.deepCopy(host.getContext());
    viewer = new CompareEditorPanel(context.getTextSettings(), globalSettings);
    closeListener = new CompareCloseListener(this);
  }

  public ChangeListener2 getCloseListener() {
    return closeListener;
  }

  public void showProperty(PropertyValue value) {
    if (value == null) {
      viewer.setStateLater(null, null);
    } else {
      if (value.isBinary()) {
        viewer.setStateLater(null, null);
      } else {
        CompareView state = new CompareView(false, false, "", "", settings);
        state.setLines(splitLines(value.getContentsText()), splitLines(value.getText()));
        // The view is handed to the viewer first and only then prepared.
        viewer.setStateLater(state, Boolean.TRUE);
        try {
          // The token is created here and not kept, so no code in this panel can cancel it; a
          // CancelledException is therefore rethrown as an unexpected state.
          CompareLoader.prepare(state, context, new CancellationToken());
        } catch (CancelledException e) {
          throw new UnexpectedStateException(e);
        }
      }
    }
  }

  public JComponent getComponent() {
    return viewer.getComponent();
  }

  /**
   * BufferedReader.readLine splits on \n, \r or \r\n and drops the terminators. For example,
   * "a\r\nb\n" gives [a, b], while null and "" both give an empty list. A StringReader does not
   * fail on reading, so an IOException is treated as unexpected.
   */
  private List splitLines(String text) {
    if (text == null) {
      return Collections.emptyList();
    }
    ArrayList lines = new ArrayList();
    BufferedReader reader = new BufferedReader(new StringReader(text));
    try {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        lines.add(line);
      }
      return lines;
    }
    catch (IOException e) {
      throw new UnexpectedStateException(e);
    }
  }
}
