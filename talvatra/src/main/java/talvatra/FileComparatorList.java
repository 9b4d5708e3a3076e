/*
 * Ordered list of file comparison rules, searched top to bottom for the first rule whose pattern
 * matches a file name, with a built-in default when none matches. It also persists the list and
 * registers the persistence types for rules and lists.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

public class FileComparatorList implements Persistable {
  protected static void registerTypes(@NotNull final DefaultTypeRegistry registry) {
    registry.registerWithClass("FileComparator", FileComparator.class, new FileComparatorFactory());
    registry.mergeFrom(CompareEditorSettings.createXmlMapping());
    registry.registerCreator("FileCompareSettings", new FileComparatorListFactory());
  }

  @NotNull
  private final ObservableList comparators = new ObservableList();

  /**
   * Built-in rule returned when the list is empty or nothing matches; it is never part of the
   * list.
   */
  @NotNull
  private final FileComparator defaultComparator;

  public FileComparatorList() {
    defaultComparator = new FileComparator();

    // On macOS a viewer rule placed ahead of the catch-all opens common image files with "open",
    // passing the file key's value as its parameter.
    if (Platform.isMacOs()) {
      final FileComparator macComparator = new FileComparator();
      macComparator.setFilePattern("*.gif, *.png, *.jpg");
      macComparator.useExternalViewer();
      macComparator.getExternalCompare().setCommand("open");
      macComparator.getExternalCompare().setParameters(FileComparator.filePref.getValue());

      comparators.add(macComparator);
    }

    // A built-in rule with the "*" pattern.
    comparators.add(new FileComparator());
  }

  @NotNull
  ObservableList getComparators() {
    return comparators;
  }

  @NotNull
  public FileComparator findComparator(@NotNull final String fileName) {
    if (comparators.isEmpty()) {
      return defaultComparator;
    }

    final String normalizedFileName = StringUtil.normalize(fileName);

    for (final Iterator iterator = comparators.iterator(); iterator.hasNext();) {
      final FileComparator fileComparator = (FileComparator) iterator.next();
      if (fileComparator.matchesFile(normalizedFileName)) {
        return fileComparator;
      }
    }

    return defaultComparator;
  }

  public void writeTo(@NotNull final StateWriter stateWriter) {
    stateWriter.writeCollection("fileComparators", comparators);
  }

  public void readFrom(@NotNull final StateReader stateReader) throws KeywordFormatException {
    stateReader.readCollection("fileComparators", comparators);

    // When no rules are stored, a standalone externalFileCompare plus the useExternalCompare flag
    // become a single rule. If no tool is stored either, the list stays empty and findComparator
    // returns the default.
    if (comparators.isEmpty()) {
      final boolean useExternalCompare = stateReader.readBoolean("useExternalCompare", false);
      final ExternalTool externalCompare = (ExternalTool) stateReader.readObject("externalFileCompare", (Persistable) null);
      if (externalCompare != null) {
        comparators.add(FileComparator.createFromSettings(externalCompare, useExternalCompare));
      }
    }
  }
}
