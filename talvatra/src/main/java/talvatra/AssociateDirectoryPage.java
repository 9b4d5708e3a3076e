/*
 * Builds the HTML summary text for the last page of the association wizard. The setters store the
 * local directory, repository profile, repository path and optional project name, and createText
 * joins them into sentences with each value in bold. Directory, url and repository must all be set
 * before createText runs, because each one is dereferenced without a null check.
 */
package talvatra;

import java.io.File;

final class AssociateDirectoryPage extends HtmlPage {
  private File directory;
  private RepositoryProfile repository;
  private RepositoryPath url;
  private String projectName;

  public AssociateDirectoryPage() {
    super(ImportStrings.getSummaryLabel());
  }

  @Override
  public String getHeader() {
    return ImportStrings.getSummaryText();
  }

  @Override
  protected String createText() {
    StringBuilder builder = new StringBuilder();
    builder.append("Associate the local directory ");
    builder.append("<b>");
    builder.append(directory.getAbsolutePath());
    builder.append("</b>");
    builder.append("<br>");
    builder.append("with the path ");
    builder.append("<b>");
    builder.append(url.getPath());
    builder.append("</b>");
    builder.append("<br>");
    builder.append("in the repository ");
    builder.append("<b>");
    builder.append(repository.getName());
    builder.append("</b>");

    // A null project name drops the project sentence, so the text ends right after the bold
    // repository name with a single period.
    if (projectName != null) {
      builder.append("<br>");
      builder.append("and create a project named ");
      builder.append("<b>");
      builder.append(projectName);
      builder.append("</b>");
      builder.append(" for this directory");
    }

    builder.append(".");
    return builder.toString();
  }

  public void setDirectory(File directory) {
    this.directory = directory;
  }

  public void setRepository(RepositoryProfile repository) {
    this.repository = repository;
  }

  public void setUrl(RepositoryPath url) {
    this.url = url;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

}
