/*
 * Measures, paints and describes revision graph nodes and branch labels. init supplies the
 * component whose font metrics size everything and the selected path used to shorten copy sources;
 * three flags switch dates, copy sources and change lists on or off. getNodeSize and paintNode
 * must account for the same lines in the same order, or text spills outside the node box. Node
 * color comes from the merge highlights first and from the node state second. Several interface
 * methods only delegate, for example getLabel to toHtml, getPreferredSize to getNodeSize and
 * isSameBranch to canConnect.
 */
package talvatra;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.text.DateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class RevisionNodeRenderer implements NodeRenderer<EntryOrigin, LocationEntry>, NodeFilter {
  private final DateFormat dateFormat;
  private final Font titleFont;
  private final Font detailFont;
  /**
   * Keyed by FixedRevisionLocation with MergeStatus values; an empty map skips the lookup
   * entirely.
   */
  private final Map highlights;
  private final RevisionGraphColors colors;
  private static final Stroke BASIC_STROKE = new BasicStroke(1.0F);

  /**
   * Both are set only by init, which must run before getNodeSize or getLabelSize, since those read
   * font metrics from the component.
   */
  private JComponent component;
  private RepositoryLocation selectedPath;
  private boolean showMessages;
  private boolean showDates;
  private boolean showChanges;

  public RevisionNodeRenderer(@NotNull DateFormat dateFormat, @NotNull Map highlights, @NotNull RevisionGraphColors colors) {
    this.highlights = highlights;
    this.dateFormat = dateFormat;
    this.colors = colors;
    titleFont = FontSettings2.getInstance().getDefaultFont();
    detailFont = FontSettings2.getInstance().getSmallFont();
  }

  /**
   * The tooltip HTML has two tables separated by a divider: node details first, then the log
   * message.
   */
  public String toHtml(EntryOrigin n) {
    HtmlTableBuilder builder = new HtmlTableBuilder(dateFormat);
    builder.beginTable();
    appendDetails(n, builder);
    builder.endTable();

    builder.addSeparator();

    builder.beginTable();
    builder.appendText(n.getGraph().getMessage());
    builder.endTable();

    return builder.build();
  }

  /**
   * Width is the widest line, where the title line is the revision, a 10 px gap and the author;
   * each detail line adds one detail-font height. Example: revision 30 px plus author 40 px gives
   * 80; a 70 px date does not widen it; 2 px padding on each side gives 84.
   */
  public Dimension getNodeSize(EntryOrigin n) {
    FontMetrics titleMetrics = component.getFontMetrics(titleFont);
    FontMetrics detailMetrics = component.getFontMetrics(detailFont);

    LogRevision2 r = n.getGraph();
    String revision = String.valueOf(r.getRevision());
    String author = r.getAuthor();
    String date = r.getDate() != null ? dateFormat.format(r.getDate()) : null;

    int width = titleMetrics.stringWidth(revision);
    int height = titleMetrics.getHeight();

    if (author != null) {
      width += 10 + titleMetrics.stringWidth(author);
    }
    if (showDates && date != null) {
      width = Math.max(width, detailMetrics.stringWidth(date));
      height += detailMetrics.getHeight();
    }

    String copySource = getCopySource(selectedPath, n);
    if (showChanges && copySource != null) {
      width = Math.max(width, detailMetrics.stringWidth(copySource));
      height += detailMetrics.getHeight();
    }
    // A death line is counted whenever the node has a death revision, whatever the flags say, just
    // as paintNode draws it.
    String death = getDeathText(n);
    if (death != null) {
      width = Math.max(width, detailMetrics.stringWidth(death));
      height += detailMetrics.getHeight();
    }
    if (showMessages && n.getEntries().size() > 0) {
      List entries = n.getEntries();
      for (Iterator i = entries.iterator(); i.hasNext();) {
        NodeOrigin change = (NodeOrigin) i.next();
        width = Math.max(width, detailMetrics.stringWidth(change.describe()));
      }
      // The extra 5 px matches the 2 px and 3 px gaps around the separator line that paintNode
      // draws.
      height += 5 + entries.size() * detailMetrics.getHeight();
    }

    return new Dimension(width + 4, height + 4);
  }

  public Dimension getLabelSize(LocationEntry label) {
    return new Dimension(getLabelWidth(label, component), getLabelHeight(label, component));
  }

  /**
   * A status that is missing from the map, or NOT_MERGEABLE, falls through to the state colors,
   * where removed takes precedence over copied.
   */
  public Color getNodeColor(EntryOrigin n, boolean selected) {
    if (highlights.size() > 0) {
      MergeStatus status = (MergeStatus) highlights.get(
          new FixedRevisionLocation(n.getPath(), n.getGraph().getRevision()));
      if (status != MergeStatus.NOT_MERGEABLE) {
        if (status == MergeStatus.MERGED) {
          return colors.getMergedColor().get(selected);
        } else if (status == MergeStatus.MERGED_NOW) {
          return colors.getMergedNowColor().get(selected);
        } else if (status == MergeStatus.NOT_YET_MERGED) {
          return colors.getNotYetMergedColor().get(selected);
        } else if (status == MergeStatus.MERGE_TARGET) {
          return colors.getMergeTargetColor().get(selected);
        }
      }
    }
    if (n.isDead()) {
      return colors.getRemovedColor().get(selected);
    } else if (!n.isInGraph() && n.isOriginKnown()) {
      return colors.getCopiedColor().get(selected);
    }
    return colors.getDefaultColor().get(selected);
  }

  /**
   * No same-branch link is drawn out of a dead node, or into a node whose copy origin is known.
   */
  public boolean canConnect(EntryOrigin source, EntryOrigin target) {
    return !source.isDead() && !target.isOriginKnown();
  }

  /**
   * Each line's baseline is the previous line's descent plus this line's ascent; the revision is
   * left-aligned and the author is right-aligned on the same baseline, with 2 px margins.
   */
  public void paintNode(Graphics2D g, EntryOrigin n, int width, int height, boolean selected) {
    Font titleFont = this.titleFont;
    Font detailFont = this.detailFont;

    g.setStroke(BASIC_STROKE);
    g.setColor(colors.getForegroundColor().get(selected));
    g.setFont(titleFont);
    FontMetrics titleMetrics = g.getFontMetrics(titleFont);
    LogRevision2 r = n.getGraph();
    int y = 2 + titleMetrics.getAscent();
    g.drawString(String.valueOf(r.getRevision()), 2, y);
    String author = r.getAuthor();
    if (author != null) {
      g.drawString(author, width - 2 - titleMetrics.stringWidth(author), y);
    }

    FontMetrics detailMetrics = g.getFontMetrics(detailFont);
    g.setFont(detailFont);
    boolean hasDetails = false;
    if (showDates && r.getDate() != null) {
      String date = dateFormat.format(r.getDate());
      y += titleMetrics.getDescent() + detailMetrics.getAscent();
      g.drawString(date, width - detailMetrics.stringWidth(date) - 2, y);
      hasDetails = true;
    }
    String copySource = getCopySource(selectedPath, n);
    if (showChanges && copySource != null) {
      // The descent to skip depends on whether the line above was a detail line or the title line.
      y += hasDetails ? detailMetrics.getDescent() : titleMetrics.getDescent();
      y += detailMetrics.getAscent();
      g.drawString(copySource, 2, y);
      hasDetails = true;
    }

    String death = getDeathText(n);
    // Checking the death revision here is the same test getDeathText uses, so death is non-null
    // when it is drawn.
    if (n.getRevision() != null) {
      y += hasDetails ? detailMetrics.getDescent() : titleMetrics.getDescent();
      y += detailMetrics.getAscent();
      g.drawString(death, 2, y);
    }

    if (showMessages && n.getEntries().size() > 0) {
      y += titleMetrics.getDescent();
      y += 2;
      g.drawLine(0, y, width, y);
      y += 3 + detailMetrics.getAscent();
      for (Iterator i = n.getEntries().iterator(); i.hasNext();) {
        NodeOrigin change = (NodeOrigin) i.next();
        g.drawString(change.describe(), 2, y);
        y += detailMetrics.getHeight();
      }
    }
  }

  /**
   * Stacks title, URL and name from the top, each centered within labelWidth; the title and the
   * name use the title font, the URL the detail font.
   */
  public void paintLabel(Graphics2D g, LocationEntry label, int labelWidth) {
    FontMetrics titleMetrics = g.getFontMetrics(titleFont);
    FontMetrics urlMetrics = g.getFontMetrics(detailFont);

    int height = 0;
    String title = label.getTitle();
    if (title != null) {
      g.setFont(titleFont);
      g.drawString(title, (labelWidth - titleMetrics.stringWidth(title)) / 2,
                      height + titleMetrics.getAscent());
      height += titleMetrics.getHeight();
    }
    String url = label.getUrl();
    if (url != null) {
      g.setFont(detailFont);
      g.drawString(url, (labelWidth - urlMetrics.stringWidth(url)) / 2,
                      height + urlMetrics.getAscent());
      height += urlMetrics.getHeight();
    }
    String key = label.getName();
    if (key != null) {
      g.setFont(titleFont);
      g.drawString(key, (labelWidth - titleMetrics.stringWidth(key)) / 2,
                      height + titleMetrics.getAscent());
      height += titleMetrics.getHeight();
    }
  }

  public String getLabel(EntryOrigin n) {
    return toHtml(n);
  }

  public Dimension getPreferredSize(EntryOrigin n) {
    return getNodeSize(n);
  }

  public Dimension getSize(LocationEntry label) {
    return getLabelSize(label);
  }

  public boolean isSameBranch(EntryOrigin parent, EntryOrigin n) {
    return canConnect(parent, n);
  }

  public Object getParentKey(LocationEntry label) {
    return getLabelKey(label);
  }

  public Object getChildKey(EntryOrigin n) {
    return getNodeKey(n);
  }

  public boolean accept(TreeLeaf n) {
    return true;
  }

  public Object getLabelKey(LocationEntry label) {
    return label.getLocation();
  }

  public Color getBorderColor(boolean selected) {
    return colors.getCopiedColor().get(selected);
  }

  public Color getLineColor(boolean selected) {
    return colors.getForegroundColor().get(selected);
  }

  public Object getNodeKey(EntryOrigin n) {
    return new FixedRevisionLocation(n.getPath(), n.getGraph().getRevision());
  }

  public boolean isShowMessages() {
    return showMessages;
  }

  public void setShowMessages(boolean showMessages) {
    this.showMessages = showMessages;
  }

  public boolean isShowDates() {
    return showDates;
  }

  public void setShowDates(boolean showDates) {
    this.showDates = showDates;
  }

  public boolean isShowChanges() {
    return showChanges;
  }

  public void setShowChanges(boolean showChanges) {
    this.showChanges = showChanges;
  }

  /**
   * Builds the same details table as toHtml, followed by a table with a "Message:" heading and the
   * given message.
   */
  public void appendMessage(EntryOrigin n, String message, HtmlTableBuilder builder) {
    builder.beginTable();
    appendDetails(n, builder);
    builder.endTable();

    builder.beginTable();
    builder.append("<tr><td nowrap>Message:</td></tr>");
    builder.append("<tr><td>");
    builder.append(message);
    builder.append("</td></tr>");
    builder.endTable();
  }

  public void init(JComponent component, RepositoryLocation selectedPath) {
    this.component = component;
    this.selectedPath = selectedPath;
  }

  private void appendDetails(EntryOrigin n, HtmlTableBuilder builder) {
    LogRevision2 r = n.getGraph();
    builder.addRow("Revision", r.getRevision());
    builder.addRow("Date", r.getDate());

    builder.addOptionalRow("State", getState(n));
    builder.addOptionalRow("Branch", n.getMessage());
    builder.addOptionalRow("Died at", getDiedAt(n));
    builder.addOptionalRow("Author", r.getAuthor());
  }

  /**
   * The state text follows a fixed precedence: removed, then copied, then changed for nodes
   * already in the graph, otherwise added.
   */
  private String getState(EntryOrigin n) {
    if (n.isDead()) {
      return "Removed";
    }
    if (n.isOriginKnown()) {
      return "Copied";
    }
    if (n.isInGraph()) {
      return "Changed";
    }
    return "Added";
  }

  private static String getDiedAt(EntryOrigin entry) {
    return entry.getRevision() != null ? String.valueOf(entry.getRevision()) : null;
  }

  /**
   * A copy from the node's own path gives "Copy of 120"; any other source is shown relative to
   * selectedPath when possible, or formatted in full, as in "Copy of <path> (120)".
   */
  private static String getCopySource(RepositoryLocation selectedPath, EntryOrigin entry) {
    FixedRevisionLocation origin = entry.getOrigin();
    if (origin == null) {
      return null;
    }

    if (CompareUtils.equalsNullSafe(entry.getPath(), origin.getLocation())) {
      return "Copy of " + origin.getRevision();
    }
    RepositoryPath relativePath = origin.getLocation().getRelativePath(selectedPath);
    String path;
    if (relativePath == null) {
      path = PathFormatter2.DEFAULT.format(origin.getLocation());
    } else {
      path = RepositoryPaths.toDisplayString(relativePath);
    }
    return "Copy of " + path + " (" + origin.getRevision() + ")";
  }

  private static String getDeathText(EntryOrigin entry) {
    if (entry.getRevision() == null) {
      return null;
    }
    return "Died at " + entry.getRevision();
  }

  /**
   * Takes the widest of the present lines, measured with the same default and small fonts that the
   * constructor reads.
   */
  private static int getLabelWidth(LocationEntry entry, JComponent component) {
    FontMetrics titleMetrics = component.getFontMetrics(FontSettings2.getInstance().getDefaultFont());
    FontMetrics urlMetrics = component.getFontMetrics(FontSettings2.getInstance().getSmallFont());

    int labelWidth = 0;
    if (entry.getName() != null) {
      labelWidth = Math.max(labelWidth, titleMetrics.stringWidth(entry.getName()));
    }
    if (entry.getUrl() != null) {
      labelWidth = Math.max(labelWidth, urlMetrics.stringWidth(entry.getUrl()));
    }
    if (entry.getTitle() != null) {
      labelWidth = Math.max(labelWidth, titleMetrics.stringWidth(entry.getTitle()));
    }
    return labelWidth;
  }

  /**
   * Adds one line height for each present line, matching the stacking in paintLabel.
   */
  private static int getLabelHeight(LocationEntry entry, JComponent component) {
    FontMetrics titleMetrics = component.getFontMetrics(FontSettings2.getInstance().getDefaultFont());
    FontMetrics urlMetrics = component.getFontMetrics(FontSettings2.getInstance().getSmallFont());

    int labelHeight = 0;
    if (entry.getName() != null) {
      labelHeight += titleMetrics.getHeight();
    }
    if (entry.getUrl() != null) {
      labelHeight += urlMetrics.getHeight();
    }
    if (entry.getTitle() != null) {
      labelHeight += titleMetrics.getHeight();
    }
    return labelHeight;
  }
}
