/*
 * Runs export jobs directly with progress callbacks that do nothing, a cancel flag that is never
 * set, and an Answer that returns one fixed button to every overwrite question. Most tests use a
 * FileCollector that returns a fixed list. Files live in a TemporaryFolder, so each test starts
 * empty. The last test instead checks out a working copy and runs ExportTask2 to see what
 * ExportCollector gathers.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tools > Export Backup into a directory or a zip file: the collected files land under the target
 * by their path below the exported directory; the target is wiped first when asked, and an existing
 * file is overwritten or kept as the user answers; an exported working-copy directory takes its
 * unversioned subdirectories, and its ignored ones with their files only when asked.
 */
public class ExportBackupTest {
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private static final ExecutionSettings PROGRESS = new ExecutionSettings() {
    public void setFraction(double fraction) {
    }

    public void setText(String text) {
    }
  };

  private static final CancelFlag2 NOT_CANCELLED = new CancelFlag2() {
    public boolean isCancelled() {
      return false;
    }
  };

  /** Answers every overwrite question with the same button and counts the questions. */
  private static final class Answer implements ValueSource {
    private final int button;
    int asked;

    Answer(int button) {
      this.button = button;
    }

    /**
     * Each call counts one question and returns the same button index. asked therefore tells how
     * many times the job asked.
     */
    public int indexOf(AbstractDialog2 dialog) {
      asked++;
      return button;
    }

    public void refresh() {
    }
  }

  /**
   * Creates the parent directories, writes the text as UTF-8 and returns the file, so the setup
   * can keep it for the collector's list.
   */
  private static File write(File file, String text) throws IOException {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  private static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /**
   * Both flags are ignored: the job always gets the same list.
   */
  private static FileCollector collector(final List files) {
    return new FileCollector() {
      public List collect(boolean exportUnversioned, boolean exportExternals) {
        return files;
      }
    };
  }

  /**
   * Trace: the list holds the base itself, src, src/A.java, readme.txt and a file outside the
   * base. Only the two files below the base are copied, at their relative paths. The outside file
   * lands neither at the target's top nor under "other". The stale file is gone because the third
   * constructor argument asks for wiping, and no question is asked because nothing existed to
   * overwrite.
   */
  @Test
  public void exportsBelowTheBaseAfterWipingTheTarget() throws IOException {
    File base = temp.newFolder("wc");
    File sub = new File(base, "src");
    File nested = write(new File(sub, "A.java"), "class A {}");
    File top = write(new File(base, "readme.txt"), "hello");
    File outside = write(new File(temp.getRoot(), "other/outside.txt"), "not exported");
    // A fixed timestamp, so the test can check that the copy keeps the source's modification time.
    nested.setLastModified(1000000000000L);
    File target = temp.newFolder("backup");
    File stale = write(new File(target, "stale.txt"), "old");

    Answer answer = new Answer(8);
    new ExportAction(new DirectoryExportJob(base, target, true, false, false, answer),
        collector(Arrays.asList(base, sub, nested, top, outside)), answer).run(PROGRESS, NOT_CANCELLED);

    assertEquals("class A {}", read(new File(target, "src/A.java")));
    assertEquals("hello", read(new File(target, "readme.txt")));
    assertEquals(1000000000000L, new File(target, "src/A.java").lastModified());
    assertFalse(stale.exists());
    assertFalse(new File(target, "outside.txt").exists());
    assertFalse(new File(target, "other").exists());
    assertEquals(0, answer.asked);
  }

  @Test
  public void exportsIntoAZipWithRelativeEntryNames() throws IOException {
    File base = temp.newFolder("wc");
    File sub = new File(base, "src");
    File nested = write(new File(sub, "A.java"), "class A {}");
    File outside = write(new File(temp.getRoot(), "outside.txt"), "not exported");
    File zip = new File(temp.getRoot(), "backup.zip");

    // The zip entries are named relative to the base with "/" separators. The directory entry
    // "src/" comes before "src/A.java", and the outside file gets no entry.
    ZipExportJob job = new ZipExportJob(base, zip, false, false);
    job.addEntries(collector(Arrays.asList(sub, nested, outside)));
    job.run(PROGRESS, NOT_CANCELLED);

    List names = new ArrayList();
    String content = null;
    ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
    try {
      for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
        names.add(entry.getName());
        if (!entry.isDirectory()) {
          content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
      }
    } finally {
      in.close();
    }
    assertEquals(Arrays.asList("src/", "src/A.java"), names);
    assertEquals("class A {}", content);
  }

  @Test
  public void existingFilesAreKeptOrOverwrittenAsAnswered() throws IOException {
    File base = temp.newFolder("wc");
    File first = write(new File(base, "a.txt"), "new a");
    File second = write(new File(base, "b.txt"), "new b");

    File keepTarget = temp.newFolder("keep");
    write(new File(keepTarget, "a.txt"), "old a");
    write(new File(keepTarget, "b.txt"), "old b");
    // Both target files exist. With button 20, one question covers both files and both are kept.
    // With button 8, only a.txt exists, so one question is asked and b.txt is written without
    // asking. With button 1, a.txt is kept and the export stops before b.txt.
    Answer skipAll = new Answer(20);
    DirectoryExportJob keep = new DirectoryExportJob(base, keepTarget, false, false, false, skipAll);
    keep.addEntries(collector(Arrays.asList(first, second)));
    keep.run(PROGRESS, NOT_CANCELLED);
    assertEquals("old a", read(new File(keepTarget, "a.txt")));
    assertEquals("old b", read(new File(keepTarget, "b.txt")));
    assertEquals("skip all asks once", 1, skipAll.asked);

    File overwriteTarget = temp.newFolder("overwrite");
    write(new File(overwriteTarget, "a.txt"), "old a");
    Answer overwrite = new Answer(8);
    DirectoryExportJob replace = new DirectoryExportJob(base, overwriteTarget, false, false, false, overwrite);
    replace.addEntries(collector(Arrays.asList(first, second)));
    replace.run(PROGRESS, NOT_CANCELLED);
    assertEquals("new a", read(new File(overwriteTarget, "a.txt")));
    assertEquals("new b", read(new File(overwriteTarget, "b.txt")));
    assertEquals(1, overwrite.asked);

    File cancelTarget = temp.newFolder("cancel");
    write(new File(cancelTarget, "a.txt"), "old a");
    Answer cancel = new Answer(1);
    DirectoryExportJob stop = new DirectoryExportJob(base, cancelTarget, false, false, false, cancel);
    stop.addEntries(collector(Arrays.asList(first, second)));
    stop.run(PROGRESS, NOT_CANCELLED);
    assertEquals("old a", read(new File(cancelTarget, "a.txt")));
    assertFalse("a cancelled question ends the export", new File(cancelTarget, "b.txt").exists());
  }

  @Test
  public void aWorkingCopyDirectoryTakesUnversionedSubdirectoriesAndIgnoredOnesOnlyWhenAsked() throws Exception {
    TestRepository repository = new TestRepository("exportcollector");
    try {
      File wc = repository.checkout("a.txt", "a\n").getFile();
      // svn:ignore on the root marks "ign" as ignored, while "unv" is simply unversioned. Both are
      // written after the checkout, so neither is under version control.
      repository.client.createWCClient(null).doSetProperty(wc, "svn:ignore", org.tmatesoft.svn.core.SVNPropertyValue.create("ign\n"), false, org.tmatesoft.svn.core.SVNDepth.EMPTY, null, null);
      write(new File(wc, "unv/u.txt"), "u");
      write(new File(wc, "ign/i.txt"), "i");
      // Collected once without and once with ignored directories. "unv/u.txt" is present both
      // times, but "ign" and its file only when asked.
      List without = collect(repository, wc, false);
      List with = collect(repository, wc, true);
      assertTrue(without.contains(new File(wc, "unv/u.txt")));
      assertFalse(without.contains(new File(wc, "ign")));
      assertTrue(with.contains(new File(wc, "unv/u.txt")));
      assertTrue(with.contains(new File(wc, "ign/i.txt")));
    } finally {
      repository.dispose();
    }
  }

  /** What the Export Backup job collects of the working copy root, with or without ignored directories. */
  private static List collect(TestRepository repository, File wc, final boolean ignoredDirectories) {
    final ExportCollector collector = new ExportCollector();
    final List[] files = new List[1];
    // files[0] is set only when ExportTask2 runs this callback during execute; otherwise collect
    // returns null. The callback reads the collector with unversioned export off and ignored
    // directories as asked.
    final Callback result = new Callback() {
      public void run(ExecutionSettings settings, CancelFlag2 cancelFlag) {
        files[0] = collector.collect(false, ignoredDirectories);
      }
    };
    // A dynamic proxy whose every method returns null. A method of ClientProvider with a primitive
    // return type would make the proxy throw NullPointerException.
    final ClientProvider noClient = (ClientProvider) java.lang.reflect.Proxy.newProxyInstance(ExportBackupTest.class.getClassLoader(),
        new Class[] {ClientProvider.class}, (proxy, method, args) -> null);
    // Exports the repository root of a RootNode over the working copy. Answer(0) handles any
    // question, and execute runs with the repository's real client.
    new ExportTask2(RepositoryPath.ROOT, RootNode.of(new NodeSource(), new PathUtils(wc, null)), noClient, new Answer(0), result, collector)
        .execute(repository.client, PROGRESS, NOT_CANCELLED);
    return files[0];
  }
}
