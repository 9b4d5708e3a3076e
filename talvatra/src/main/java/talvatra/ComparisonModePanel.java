/*
 * Common contract for the per-protocol sections of the profile editor. A section builds its
 * component, moves values between its controls and a profile through load and apply, and follows
 * the enabled state.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

public abstract class ComparisonModePanel {
  /**
   * includeExtra asks the section to place its optional extra component inside the built
   * component.
   */
  public abstract JComponent buildComponent(TableGridGroup tableGridGroup, boolean includeExtra);

  public abstract JComponent getExtraComponent();

  public abstract void load(RepositoryProfile repositoryProfile);

  public abstract void apply(RepositoryProfile repositoryProfile) throws InvalidFormatException;

  public abstract void setEnabled(boolean enabled);

  public abstract void bindLayout(FormRegistry formRegistry);

  public abstract void reset();
}
