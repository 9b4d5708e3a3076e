/*
 * Detects likely moves by scoring every added path against every deleted path. matchPair keeps a
 * pair only if the deleted file is gone from disk and the added one is present. It fetches the
 * deleted file's BASE content into a temp file and scores the pair: 0 if their locations differ,
 * an exact-content check for large or binary files, otherwise a line diff scored by compareStreams
 * and computeScore. filterCandidates drops scores under 0.5 and sorts the rest best first, and
 * each added path with survivors becomes a MoveGroup. checkCancelled runs after each added path.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.wc.SVNPropertyData;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

final class MoveMatcher {
  public static Set findMoves(Collection deletes, Collection adds, ReaderFactory settings, ClientFactory context,
                              ExecutionSettings executionSettings, CancelFlag2 commitMonitor) {
    // A HashSet of MoveGroup, so the order of the returned groups is not defined.
    Set groups = new HashSet();
    CancellableIterator addIt = new CancellableIterator(adds, executionSettings);
    while (addIt.hasNext()) {
      RepoPath addedFile = (RepoPath)addIt.next();
      Set moves = new HashSet();

      CancellableIterator deleteIt = new CancellableIterator(deletes, addIt);
      while (deleteIt.hasNext()) {
        RepoPath deletedFile = (RepoPath)deleteIt.next();
        MoveCandidate move = matchPair(deletedFile, addedFile, settings, context);
        if (move != null) {
          moves.add(move);
        }
      }

      // An added path whose candidates all score below 0.5 yields no group at all.
      List resultMoves = filterCandidates(moves);
      if (resultMoves.size() > 0) {
        groups.add(new MoveGroup(addedFile, resultMoves));
      }
      CommitException.checkCancelled(commitMonitor);
    }
    return groups;
  }

  /**
   * SneakyThrows lets the checked SVNException from the SVN client calls leave this method without
   * a throws clause.
   */
  @SneakyThrows
  private static MoveCandidate matchPair(RepoPath oldf, RepoPath newf, ReaderFactory settings, ClientFactory context) {
    File oldFile = oldf.getFile();
    File newFile = newf.getFile();
    // A null result means no candidate; findMoves skips it.
    if (oldFile.exists()) {
      return null;
    }
    if (!FileUtil.isPresent(newFile, false)) {
      return null;
    }

    // Throws ClientException if neither the added path nor any ancestor yields a location, so this
    // aborts the whole search.
    RepositoryLocation logicalUrl = findRepositoryRoot(newf);

    SVNWCClient client = context.createWCClient(null);

    // The MIME type the added file would get from the configured auto-properties; the deleted
    // file's type is read from its BASE property, or null when the property is unset.
    Map expectedProps = new HashMap();
    context.getOptions().applyAutoProperties(newFile, expectedProps);
    String mime = (String)expectedProps.get(SVNProperty.MIME_TYPE);
    SVNPropertyData prop = client.doGetProperty(oldFile, SVNProperty.MIME_TYPE, SVNRevision.BASE, SVNRevision.BASE);
    String oldMime = prop != null ? prop.getValue().getString() : null;

    double similarity;

    try {
      File tempFile = TempFiles.createTempFile("smartMove", "", oldFile.getName());
      try {
        OutputStream os = new FileOutputStream(tempFile);
        try {
          // The working file is gone, so its pristine BASE content is what gets compared.
          client.doGetFileContents(oldFile, SVNRevision.BASE, SVNRevision.BASE, false, os);
        }
        finally {
          os.close();
        }

        // Pairs from different locations score 0, which is below the 0.5 cut in filterCandidates,
        // so they are discarded.
        if (!CompareUtils.equalsNullSafe(WorkingCopyUtils.getLocationUrl(oldf), logicalUrl)) {
          similarity = 0.0;
        }
        else if (tempFile.length() > 500000L ||
                 newFile.length() > 500000L ||
                 SVNProperty.isBinaryMimeType(mime) || SVNProperty.isBinaryMimeType(oldMime)) {
          similarity = FileUtil2.isSameContent(tempFile, newFile) ? 0.9999 : 0.0;
        }
        else {
          similarity = similarity(tempFile, newFile, settings);
        }
      }

      finally {
        // The finally removes the temp file whether the comparison succeeded or threw.
        tempFile.delete();
      }
    }
    catch (IOException e) {
      // Every IOException, including diff failures that compareStreams converts, surfaces as the
      // unchecked ClientException.
      throw new ClientException(e);
    }

    return new MoveCandidate(oldf, newf, similarity);
  }

  /**
   * Nested finally blocks close the old stream even if opening or reading the new one fails.
   */
  private static double similarity(File oldFile, File newFile, ReaderFactory settings) throws IOException {
    InputStream oldStream = new FileInputStream(oldFile);

    try {
      InputStream newStream = new FileInputStream(newFile);

      try {
        return compareStreams(oldStream, newStream, settings);
      }

      finally {
        newStream.close();
      }
    }
    finally {
      oldStream.close();
    }
  }

  /**
   * Diffs the non-blank normalized lines of both sides, counts changed lines per side from the
   * diff blocks, and returns the better of the two per-side scores.
   */
  private static double compareStreams(InputStream oldStream, InputStream newStream, ReaderFactory settings)
    throws IOException {
    List oldLines = readLines(oldStream, settings);
    List newLines = readLines(newStream, settings);

    DiffEngine engine = new DiffEngine();
    DiffContext diffContext = new DiffContext();
    engine.diff((String[])oldLines.toArray(new String[oldLines.size()]), (String[])newLines.toArray(new String[newLines.size()]), diffContext);

    DiffMatrix matrix;
    try {
      matrix = new DiffMatrix(engine, diffContext);
    }
    catch (DiffException e) {
      throw new IOException(e.getMessage());
    }
    DiffPathFinder finder = new DiffPathFinder(matrix, new DiffPolicy(true), diffContext);
    DiffWalker walker = new DiffWalker(finder, finder);

    List blocks;
    try {
      blocks = walker.walk();
    }
    catch (DiffException e) {
      throw new IOException(e.getMessage());
    }

    int modifiedLines1 = 0;
    int modifiedLines2 = 0;

    for (Iterator i = blocks.iterator(); i.hasNext();) {
      DiffBlock block = (DiffBlock)i.next();
      // Each block costs at least 1 on both sides, so a pure insertion (left length 0) still
      // counts one changed line on the left.
      modifiedLines1 += Math.max(1, block.getLeftLength());
      modifiedLines2 += Math.max(1, block.getRightLength());
    }

    double similarity1 = computeScore(oldLines, modifiedLines1);
    double similarity2 = computeScore(newLines, modifiedLines2);

    return Math.max(similarity1, similarity2);
  }

  /**
   * Score = 0.99999 − min(0.99999, (modified/n)/max(0.001, confidence)), where confidence = 1 −
   * 1/max(1, ln n / ln 1.5); the result stays within [0, 0.99999]. Example: n=10 gives confidence
   * ≈ 0.824, so 1 changed line scores ≈ 0.879. With n=2, confidence ≈ 0.415, so short files lose
   * more per changed line. With n=1, confidence is 0: any change scores 0 and no change scores
   * 0.99999.
   */
  private static double computeScore(List oldLines, int modifiedLines) {
    double maxScore = 0.99999;
    double logFactor = 1.5;
    if (oldLines.isEmpty()) {
      return 0.0;
    }

    double confidence = (1.0 - 1.0 / Math.max(1.0, Math.log(oldLines.size()) / Math.log(logFactor)));
    double score = maxScore - Math.min(maxScore, Math.max(0.0, (double)modifiedLines / oldLines.size()) / Math.max(0.001, confidence));
    return score;
  }

  /**
   * Lines are decoded through the reader factory, then normalized; lines that are blank after
   * trimming are dropped, so blank-line edits don't count in the diff.
   */
  private static List readLines(InputStream in, ReaderFactory settings) throws IOException {
    List lines = new LineReader().readLines(settings.openReader(in));

    List result = new ArrayList();
    for (Iterator i = lines.iterator(); i.hasNext();) {
      String line = TextUtil.normalize((String)i.next(), true, true);
      if (line.trim().length() == 0) {
        continue;
      }
      result.add(line);
    }
    return result;
  }

  /**
   * Collections.sort is stable, but the input comes from a HashSet, so candidates with equal
   * scores end up in no defined order.
   */
  private static List filterCandidates(Set moves) {
    List validMoves = new ArrayList();
    for (Iterator i = moves.iterator(); i.hasNext();) {
      MoveCandidate candidate = (MoveCandidate)i.next();
      if (candidate.getSimilarity() < 0.5) {
        continue;
      }
      validMoves.add(candidate);
    }
    Collections.sort(validMoves, new SimilarityComparator());
    return validMoves;
  }


  /**
   * Walks upward through getParent(false) until getLocationUrl succeeds, ignoring the SVNException
   * from each level that fails; running out of parents throws ClientException.
   */
  private static RepositoryLocation findRepositoryRoot(RepoPath source) {
    RepoPath current = source;
    while (current != null) {
      try {
        return WorkingCopyUtils.getLocationUrl(current);
      }
      catch (SVNException e) {
      }
      current = current.getParent(false);
    }
    throw new ClientException("Can't determine repository root for " + source.getFile());
  }
}
