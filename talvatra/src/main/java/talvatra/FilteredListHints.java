/*
 * Intelli-hints base that makes the popup resizable and, whenever the list gets new data, selects
 * its first entry and scrolls to it.
 */
package talvatra;

import com.jidesoft.hints.AbstractListIntelliHints;
import com.jidesoft.popup.JidePopup;

import javax.swing.JList;
import javax.swing.text.JTextComponent;

public abstract class FilteredListHints extends AbstractListIntelliHints
{
  protected FilteredListHints(JTextComponent tc)
  {
    super(tc);
  }


  protected JidePopup createPopup()
  {
    final JidePopup popup = super.createPopup();
    popup.setResizable(true);
    return popup;
  }


  protected void setListData(Object[] data)
  {
    super.setListData(data);

    // The guard skips empty data, where index 0 has no cell bounds and getCellBounds returns null.
    if (data.length > 0)
    {
      final JList list = getList();
      list.setSelectedIndex(0);
      list.scrollRectToVisible(list.getCellBounds(0, 0));
    }
  }
}
