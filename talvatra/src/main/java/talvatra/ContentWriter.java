/*
 * Saves an editor document through the given codec, either to the tracked file or to any chosen
 * target, and then runs the optional callback. After closing the writer, write reports the tracked
 * file to the tracker even when writing fails. writeToFile reports it only when the target is that
 * same file. The callback runs only after a successful write, since an exception skips it.
 */
package talvatra;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Collections;

public final class ContentWriter implements PacketWriter {
  private final RepoPath file;
  private final StateListener tracker;
  private final TextCodec encoding;
  private final Runnable onWritten;

  public ContentWriter(RepoPath file, StateListener tracker, TextCodec encoding, Runnable onWritten) {
    this.file = file;
    this.tracker = tracker;
    this.encoding = encoding;
    this.onWritten = onWritten;
  }

  public TextCodec getFormat() {
    return encoding;
  }

  public void write(EditorDocument document, CopyOptions options) throws IOException {
    final File file = this.file.getFile();

    // FileOutputStream truncates any existing content before the document is written.
    final Writer writer = new BufferedWriter(encoding.wrap(new FileOutputStream(file)));
    try {
      DocumentWriter.write(document, writer, options);
    } finally {
      writer.close();
      tracker.itemsRemoved(Collections.singletonList(this.file));
    }

    if (this.onWritten != null) {
      this.onWritten.run();
    }
  }

  public void writeToFile(File target, EditorDocument document, CopyOptions options) throws IOException {
    final Writer writer = new BufferedWriter(encoding.wrap(new FileOutputStream(target)));
    try {
      DocumentWriter.write(document, writer, options);
    } finally {
      writer.close();

      // Exporting to a different file leaves the tracker untouched.
      if (target.equals(this.file.getFile())) {
        tracker.itemsRemoved(Collections.singletonList(this.file));
      }
    }

    if (this.onWritten != null) {
      this.onWritten.run();
    }
  }
}
