/*
 * Writes an EditorDocument as text, either to a stream from an OutputStreamFactory or to a given
 * file. Both paths encode through the TextEncoder and buffer the output while DocumentWriter fills
 * it. The format is only stored and returned.
 */
package talvatra;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Writes content based on the content and packet format.
 */
public class StreamPacketWriter implements PacketWriter
{
  private final OutputStreamFactory output;
  private final TextEncoder encoder;
  private final TextCodec format;

  public StreamPacketWriter(OutputStreamFactory output, TextEncoder encoder, TextCodec format)
  {
    // Unlike output and encoder, format is not null-checked, so getFormat can return null.
    this.format = format;
    this.output = Preconditions.checkNotNull(output);
    this.encoder = Preconditions.checkNotNull(encoder);
  }

  public TextCodec getFormat()
  {
    return format;
  }

  public void write(EditorDocument payload, CopyOptions settings) throws IOException
  {
    final OutputStream stream = output.open();
    // A new stream is opened on each call. Closing the BufferedWriter in finally flushes its
    // buffer and closes the encoder's writer, even when writeDocument throws.
    final Writer writer = new BufferedWriter(encoder.wrap(stream));

    try {
      DocumentWriter.writeDocument(payload, writer, settings);
    } finally {
      writer.close();
    }
  }

  public void writeToFile(File source, EditorDocument payload, CopyOptions settings) throws IOException
  {
    // The parameter named source is the destination; FileOutputStream creates the file or replaces
    // its existing content.
    final OutputStream stream = new FileOutputStream(source);
    final Writer writer = new BufferedWriter(encoder.wrap(stream));

    try {
      DocumentWriter.writeDocument(payload, writer, settings);
    } finally {
      writer.close();
    }
  }
}
