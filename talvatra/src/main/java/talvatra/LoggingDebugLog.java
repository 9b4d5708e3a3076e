/*
 * Wraps another SVNKit debug log. The three log methods and flushStream pass straight to it.
 * createLogStream takes the stream the wrapped log builds and, when a listener is present, wraps
 * it once more so that byte counts reach the listener as the bytes move. Bytes read go in the
 * first argument of recordCounts and bytes written in the second, so the listener sees running
 * totals for every connection stream created through this log.
 */
package talvatra;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;

import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLogAdapter;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Passes log messages on to another debug log and counts the bytes that the connections' logged
 * streams carry: bytes read count as input, bytes written as output.
 */
public final class LoggingDebugLog extends SVNDebugLogAdapter {

  private final ISVNDebugLog delegate;
  private final ByteCountListener listener;

  public LoggingDebugLog(ISVNDebugLog delegate, ByteCountListener listener) {
    this.delegate = Preconditions.checkNotNull(delegate);
    // Unlike the delegate, the listener may be null; then no stream is wrapped and nothing is
    // counted.
    this.listener = listener;
  }

  public void log(SVNLogType logType, Throwable th, Level logLevel) {
    delegate.log(logType, th, logLevel);
  }

  public void log(SVNLogType logType, String message, Level logLevel) {
    delegate.log(logType, message, logLevel);
  }

  public void log(SVNLogType logType, String message, byte[] data) {
    delegate.log(logType, message, data);
  }

  @Override
  public InputStream createLogStream(SVNLogType logType, InputStream is) {
    // Counting wraps the delegate's stream. For example, a read of 300 bytes into an 8192-byte
    // buffer reports recordCounts(300, 0).
    InputStream logged = delegate.createLogStream(logType, is);
    if (listener == null) {
      return logged;
    }
    return new FilterInputStream(logged) {
      @Override
      public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
          listener.recordCounts(1, 0);
        }
        return b;
      }

      @Override
      public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = super.read(buffer, offset, length);
        // A result of -1 at end of stream, or 0 for a zero-length request, adds nothing.
        if (count > 0) {
          listener.recordCounts(count, 0);
        }
        return count;
      }
    };
  }

  @Override
  public OutputStream createLogStream(SVNLogType logType, OutputStream os) {
    OutputStream logged = delegate.createLogStream(logType, os);
    if (listener == null) {
      return logged;
    }
    return new FilterOutputStream(logged) {
      @Override
      public void write(int b) throws IOException {
        out.write(b);
        listener.recordCounts(0, 1);
      }

      @Override
      public void write(byte[] buffer, int offset, int length) throws IOException {
        // The count is recorded only after the write returns, so a write that throws adds nothing.
        // FilterOutputStream's write(byte[]) goes through this method, so a whole-array write is
        // counted once.
        out.write(buffer, offset, length);
        listener.recordCounts(0, length);
      }
    };
  }

  @Override
  public void flushStream(Object stream) {
    delegate.flushStream(stream);
  }
}
