package talvatra;

import java.io.File;

/**
 * Where a running operation reports its progress (a fraction from 0 to 1, NaN for unknown) and
 * its current message. Implementations name the two operations differently and override one name
 * of each (setFraction, setProgress or reportProgress; setText, setMessage, reportMessage or
 * reportStatus); the other names lead to it. Titles, descriptions and log lines are messages too.
 */
public interface ExecutionSettings {

  default void setFraction(double fraction) {
    setProgress(fraction);
  }

  default void setProgress(double fraction) {
    reportProgress(fraction);
  }

  default void reportProgress(double fraction) {
    setFraction(fraction);
  }

  default void setText(String text) {
    setMessage(text);
  }

  default void setMessage(String text) {
    reportMessage(text);
  }

  default void reportMessage(String text) {
    reportStatus(text);
  }

  default void reportStatus(String text) {
    setText(text);
  }

  default void setStatus(String text) {
    setText(text);
  }

  default void setStatusText(String text) {
    setText(text);
  }

  default void setDescription(String text) {
    setText(text);
  }

  default void setTitle(String text) {
    setText(text);
  }

  default void log(String text) {
    setText(text);
  }

  default void report(String text) {
    setText(text);
  }

  /**
   * The file the operation works on, reported as its message.
   */
  default void setTarget(File file) {
    setText(file.getPath());
  }
}
