package talvatra;

import javax.swing.JComponent;

/**
 * One page of the commit dialog, its own or a plug-in's: the title, the instructions shown above
 * it, the page's component and the component that takes the focus when the page opens.
 */
public interface PanelDescriptor {

  String getTitle();

  String getDescription();

  JComponent getComponent();

  JComponent getDetailComponent();
}
