/*
 * Builds two update executors from UpdateWorkflowFactoryChain: one with no plug-ins and one whose
 * chain holds ForcingFactory. It submits the same shown options to both and reads the page's
 * choice back into fresh options. ForcingFactory wraps the base workflow it is given and delegates
 * the dialog calls to it. It sets force only after the base has written the configuration.
 * Everything runs inside one invokeAndWait, so the pages are built and read on the event thread.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miratra.openapi.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflow;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflowFactory;
import com.miratra.openapi.talvatra.command.update.UpdateConfiguration;
import com.miratra.openapi.talvatra.command.update.UpdateWorkflowServices;
import com.miratra.openapi.talvatra.file.Path;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Modify > Update: the update page shows the options it is given and writes the user's choice
 * back; a plug-in workflow in the chain sees and may change the configuration on the way.
 */
public class UpdateWorkflowChainTest {

  /** A plug-in that lets the base do everything and then forces the update. */
  private static final class ForcingFactory implements IUpdateWorkflowFactory {
    /**
     * The services argument is not used. The wrapper only needs the base workflow the chain passes
     * in.
     */
    public IUpdateWorkflow createWorkflow(final IUpdateWorkflow base, UpdateWorkflowServices services) {
      return new IUpdateWorkflow() {
        public void initialize(Set<Path> paths, boolean paramsChecked, UpdateConfiguration configuration) {
          base.initialize(paths, paramsChecked, configuration);
        }

        public JComponent getConfigurationComponent() {
          return base.getConfigurationComponent();
        }

        public JComponent getConfigurationFocusableComponent() {
          return base.getConfigurationFocusableComponent();
        }

        // Base first, then force, so force wins over whatever the page wrote.
        public void getConfiguration(UpdateConfiguration configuration) throws DialogValidationFailedException {
          base.getConfiguration(configuration);
          configuration.setForce(true);
        }

        public void setConfiguration(UpdateConfiguration configuration) {
          base.setConfiguration(configuration);
        }

        // Returns the entries unchanged, and postCommand does nothing, so only getConfiguration
        // differs from the base.
        public Set preCommand(Set entries, SvnClients clients) {
          return entries;
        }

        public void postCommand(Map events, SvnClients clients) {
        }
      };
    }
  }

  /**
   * A listener whose onVisit does nothing, passed to create for both executors.
   */
  private static final ComponentVisitorListener NO_VALIDATION = new ComponentVisitorListener() {
    public void onVisit(FormElement component, ActionVisitor child) {
    }
  };

  @Test
  public void updatePageRoundTripsTheOptionsThroughThePluginChain() throws Exception {
    // invokeAndWait wraps an error thrown in run in an InvocationTargetException, so a failed
    // assertion still fails the test through its throws clause.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          // Both executors are created with the same arguments, and only the factory list differs.
          final MoveExecutor plain = UpdateWorkflowFactoryChain.create(Collections.emptyList()).create(NO_VALIDATION, true, null, null, null);
          final MoveExecutor chained = UpdateWorkflowFactoryChain.create(Collections.singletonList(new ForcingFactory()))
              .create(NO_VALIDATION, true, null, null, null);

          // The shown options set a revision of 7 and include externals, but never set a depth or
          // force.
          final UpdateOptions shown = UpdateOptions.forUpdate(false);
          shown.setRevision(Long.valueOf(7));
          shown.setIncludeExternals(true);

          plain.submit(Collections.emptyList(), true, shown);
          final UpdateOptions chosen = UpdateOptions.forUpdate(true);
          // After this call, chosen holds the values the page took from shown.
          plain.addListener(chosen);
          assertEquals(Long.valueOf(7), chosen.getRevision());
          // shown never set a depth, so FILES comes from the page or from forUpdate's defaults.
          assertEquals(SvnDepth2.FILES, chosen.getDepth());
          assertTrue(chosen.isIncludeExternals());
          // Without the plug-in, force stays false.
          assertFalse(chosen.isForce());

          chained.submit(Collections.emptyList(), true, shown);
          assertNotNull(chained.getView().getTopComponent());
          final UpdateOptions forced = UpdateOptions.forUpdate(true);
          chained.addListener(forced);
          assertEquals(Long.valueOf(7), forced.getRevision());
          // The revision still passes through the base, and only force is changed by
          // ForcingFactory.
          assertTrue(forced.isForce());
        } catch (InvalidFormatException e) {
          throw new AssertionError(e);
        }
      }
    });
  }
}
