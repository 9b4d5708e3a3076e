package talvatra;

/**
 * Makes the frame that a document window is shown in.
 */
public interface FrameFactory {
  Alignment create(DocumentWindow content);
}
