/*
 * Label display whose text and icon can be set deferred or immediately, and whose tooltip can also
 * be set.
 */
package talvatra;

import javax.swing.Icon;

public interface LabelSource extends ComponentSource {
    void setText(String text);
    void setTextImmediately(String text);
    void setTooltip(String tooltip);

    void setIcon(Icon icon);
    void setIconImmediately(Icon icon);
}
