/*
 * Defines a fixed set of add modes, each pairing a key passed to NamedEnum, a display label and an
 * SVNKit add action. Every constructor call appends the new instance to a registry, so VALUES
 * lists the modes in declaration order: as-is, binary, then report error.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tmatesoft.svn.core.wc.ISVNAddParameters;
import org.tmatesoft.svn.core.wc.ISVNAddParameters.Action;

public final class AddMode extends NamedEnum implements NamedItem2 {
  /**
   * Must stay declared above the constants, because static initializers run top to bottom and the
   * constructor would otherwise add to a null list.
   */
  private static final List REGISTRY = new ArrayList();

  public static final AddMode ADD_AS_IS = new AddMode(
    "add-as-is", "Add 'As Is'", ISVNAddParameters.ADD_AS_IS);
  public static final AddMode ADD_AS_BINARY = new AddMode(
    "add-as-binary", "Add as Binary", ISVNAddParameters.ADD_AS_BINARY);
  public static final AddMode REPORT_ERROR = new AddMode(
    "report-error", "Report Error", ISVNAddParameters.REPORT_ERROR);

  /**
   * Built after the three constants, as an unmodifiable view over the registry.
   */
  public static final List VALUES = Collections.unmodifiableList(REGISTRY);

  private final String label;
  private final ISVNAddParameters.Action action;

  private AddMode(final String name, final String label, final ISVNAddParameters.Action action) {
    super(name);

    this.label = label;
    this.action = action;

    REGISTRY.add(this);
  }

  /**
   * Returns the display label, not the key handed to the superclass.
   */
  public String getName() {
    return label;
  }

  public ISVNAddParameters.Action getAction() {
    return action;
  }
}
