package talvatra;

import java.io.File;
import java.io.IOException;

/**
 * Exports the content to an underlying stream.
 */
public interface PacketWriter
{
  /**
   * Returns the format used by the writer.
   *
   * @return the format used by the writer.
   */
  TextCodec getFormat();

  /**
   * Exports contents into a destination file.
   *
   * @param target  the destination file
   * @param content the content to be stored in a file
   * @param options additional options
   * @throws java.io.IOException if an I/O error occurs
   */
  void writeToFile(File target, EditorDocument content, CopyOptions options) throws IOException;

  /**
   * Exports contents into an output stream in the desired format.
   *
   * @param content the content to be stored in the stream
   * @param options additional options
   * @throws IOException If an I/O error occurs
   */
  void write(EditorDocument content, CopyOptions options) throws IOException;
}
