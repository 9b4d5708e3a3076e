/*
 * Connects the tunnel settings page to a TunnelListSettings object. loadSettings keeps the
 * settings object and fills the panel, and from then on every list-model change reported to
 * refresh copies the panel's tunnels back into it. Before the first loadSettings, refresh does
 * nothing.
 */
package talvatra;

import java.util.Collection;
import java.util.Set;

import javax.swing.JComponent;

/**
 *  Controls the tunnel settings page.
 *
 *
 */
public final class TunnelSettingsController implements Refreshable2
{
  /**
   *  The tunnel panel.
   */
  private final TunnelSettingsPanel tunnelEditor;

  /**
   *  The tunnel settings.
   */
  private TunnelListSettings tunnelSettings;


  public TunnelSettingsController(ValueSource owner)
  {
    tunnelEditor = new TunnelSettingsPanel(owner);
    tunnelEditor.getListModel().addListener(this);
  }


  public void refresh()
  {
    if (tunnelSettings == null)
    {
      return;
    }
    tunnelSettings.setTunnels(tunnelEditor.getTunnels());
  }

  public JComponent getComponent()
  {
    return tunnelEditor.getComponent();
  }

  public void loadSettings(TunnelListSettings tunnelSettings, Collection sessions)
  {
    this.tunnelSettings = tunnelSettings;

    Set tunnels = tunnelSettings.getTunnels();

    tunnelEditor.setTunnels(tunnels, sessions);
  }

  public void discardChanges()
  {
    tunnelEditor.discardChanges();
  }

}
