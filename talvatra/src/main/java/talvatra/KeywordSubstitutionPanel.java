/*
 * Shows a description above six keyword check boxes, one per row. load sets each box from the
 * settings' keyword flags, and save packs the six box states back into one KeywordFlags value, so
 * load and save must list the keywords in the same order.
 */
package talvatra;

import javax.swing.JComponent;

/**
 * The project settings page of the svn:keywords that added text files get, one check box a
 * keyword.
 */
final class KeywordSubstitutionPanel implements ComponentProvider3 {
  private final CheckBoxItem author = new CheckBoxItem("Author");
  private final CheckBoxItem date = new CheckBoxItem("Date");
  private final CheckBoxItem id = new CheckBoxItem("Id");
  private final CheckBoxItem revision = new CheckBoxItem("Revision");
  private final CheckBoxItem url = new CheckBoxItem("URL");
  private final CheckBoxItem header = new CheckBoxItem("Header");

  public JComponent getComponent() {
    final EditorLayouts l = new EditorLayouts();
    l.addColumnStretchOnResize();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    // The description fills row 0 and the spacing row added above is row 1, so the boxes start at
    // row 2.
    l.addComponent(WrappingTextLabel.createLabel(ProjectSettingsText.keywordSubstDescription(), SystemFonts.getSystemFont()), 0, 0, 1, 1, true, true, true, false);
    final CheckBoxItem[] boxes = {author, date, id, revision, url, header};
    for (int i = 0; i < boxes.length; i++) {
      l.addRowNoStretch();
      // Each box sits in row 2 + i, so header (i = 5) lands in row 7, matching the six rows added
      // in this loop.
      l.addComponent(boxes[i].getComponent(), 2 + i, 0, 1, 1, true, true, true, false);
    }
    l.addRowStretchIfRequired();
    return l.getContainer();
  }

  public String getTitle() {
    return ProjectSettingsText.keywordSubstLabel();
  }

  public void load(ProjectSettings2 settings) {
    final KeywordFlags keywords = settings.getKeywordSubstitution();
    author.setSelected(keywords.isAuthor());
    date.setSelected(keywords.isDate());
    id.setSelected(keywords.isId());
    revision.setSelected(keywords.isRevision());
    url.setSelected(keywords.isUrl());
    header.setSelected(keywords.isHeader());
  }

  public void save(ProjectSettings2 settings) {
    // KeywordFlags.of takes its flags by position, in the order load reads them; swapping two
    // arguments would save one keyword's box as another's.
    settings.setKeywordSubstitution(KeywordFlags.of(author.isSelected(), date.isSelected(), id.isSelected(),
        revision.isSelected(), url.isSelected(), header.isSelected()));
  }
}
