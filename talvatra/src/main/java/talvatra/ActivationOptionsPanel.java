/*
 * Edits the frame-activation refresh choice of RefreshSettings through a radio group. loadSettings
 * copies the stored RefreshType into the group, createComponent lays the group out, and
 * saveSettings writes the chosen value back. When the panel is built with hideAutomaticRefresh
 * true, a stored AFTER_SECONDS value is shown as IMMEDIATELY.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

final class ActivationOptionsPanel
{
  private final TableGridGroup buttonGroup = new TableGridGroup();
  private final RadioGroup grid;
  private final boolean hideOption;

  public ActivationOptionsPanel( boolean hideAutomaticRefresh )
  {
    hideOption = hideAutomaticRefresh;
    grid = RadioGroup.createWithGroup( RefreshLabels.autoRefreshOnActivationName(), buttonGroup );
    grid.setValue( RefreshType.NEVER );
    if ( !hideAutomaticRefresh )
    {
      grid.setValue( RefreshType.AFTER_SECONDS );
    }
    grid.setValue( RefreshType.IMMEDIATELY );
  }

  public void loadSettings( RefreshSettings settings )
  {
    RefreshType frameActivation = settings.getFrameActivation();
    RefreshType replaceWith = RefreshType.IMMEDIATELY;
    // If hideOption is true and the stored value is AFTER_SECONDS, the group shows IMMEDIATELY.
    // Any other stored value, and every value when hideOption is false, is shown unchanged.
    boolean newValue = hideOption && frameActivation == RefreshType.AFTER_SECONDS;
    grid.setValue( newValue ? (Object) replaceWith : (Object) frameActivation );
  }

  public JComponent createComponent()
  {
    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();
    layouts.addRowNoStretch( 0, buttonGroup );
    layouts.addRowStretchIfRequired();
    layouts.addEditor( grid, 0, 0, 2, 1 );
    return layouts.getContainer();
  }

  public void saveSettings( RefreshSettings settings )
  {
    settings.setFrameActivation( (RefreshType) grid.getValue() );
  }

  public void setErrorHandler( FormRegistry validator )
  {
    grid.addTo( validator );
  }
}
