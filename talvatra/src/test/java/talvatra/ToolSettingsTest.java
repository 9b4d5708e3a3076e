package talvatra;

import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * An external tool (Preferences > conflict solver, compare, file types) needs a command, and its
 * arguments must name every variable the tool is given, e.g. the left and right file.
 */
public class ToolSettingsTest {

  private static void expectRejected(ToolSettings tool, Set required) {
    try {
      tool.validate(true, required);
      fail("accepted");
    } catch (InvalidFormatException expected) {
      // the message names what is missing
    }
  }

  @Test
  public void commandAndEveryRequiredVariableAreNeeded() throws Exception {
    final Set required = new HashSet(Arrays.asList(ConflictSolverSettings.leftFileSetting, ConflictSolverSettings.rightFileSetting));
    final String left = ConflictSolverSettings.leftFileSetting.getVariable();
    final String right = ConflictSolverSettings.rightFileSetting.getVariable();
    SwingUtilities.invokeAndWait(() -> {
      final ToolSettings tool = new ToolSettings(required, new ValueSource() {
        public int indexOf(AbstractDialog2 d) {
          return 0;
        }

        public void refresh() {
        }
      });
      tool.getEditor().setText("/usr/bin/meld");
      tool.getVariables().setText(left);
      expectRejected(tool, required);

      tool.getVariables().setText(left + " " + right);
      try {
        tool.validate(true, required);
      } catch (InvalidFormatException e) {
        throw new AssertionError(e);
      }

      tool.getEditor().setText("");
      expectRejected(tool, required);
    });
  }
}
