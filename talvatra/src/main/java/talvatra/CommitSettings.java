/*
 * Keeps the dialog's choices in plain fields behind getters and setters, and moves them through a
 * StateWriter and a StateReader under fixed keys. writeTo turns the location-to-message map into
 * two parallel lists of URL strings and texts, and readFrom pairs them back by index, so both
 * methods must keep the same keys and order. readFrom keeps a scalar's current value when its key
 * is missing, but replaces the message map and the history outright.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The commit dialog's remembered choices of a project: the depth, whether locks are kept, whether
 * externals share one message, the message last entered per location, and the previous messages
 * (newest first). Stored as "CommitSettings".
 */
public final class CommitSettings implements Persistable {
  /**
   * Default when nothing is stored; readFrom also leaves it when the stored name matches no
   * constant.
   */
  private SvnDepth2 directoryDepth = SvnDepth2.INFINITY;
  private boolean descendIntoExternals;
  private boolean uniformCommitMessageForMultipleExternals = true;
  private Map messages = new HashMap();
  private List previousLogMessages = new ArrayList();

  public SvnDepth2 getDirectoryDepth() {
    return directoryDepth;
  }

  public void setDirectoryDepth(SvnDepth2 directoryDepth) {
    this.directoryDepth = directoryDepth;
  }

  public boolean isDescendIntoExternals() {
    return descendIntoExternals;
  }

  public void setDescendIntoExternals(boolean descendIntoExternals) {
    this.descendIntoExternals = descendIntoExternals;
  }

  public boolean isUniformCommitMessageForMultipleExternals() {
    return uniformCommitMessageForMultipleExternals;
  }

  public void setUniformCommitMessageForMultipleExternals(boolean uniform) {
    this.uniformCommitMessageForMultipleExternals = uniform;
  }

  /**
   * The message last entered for the location, or null.
   */
  public String getMessage(RepositoryLocation location) {
    return (String) messages.get(location);
  }

  /**
   * Replaces all messages by those of the map (RepositoryLocation to message).
   */
  public void setMessages(Map messages) {
    // Copied, so later changes to the caller's map do not reach these settings.
    this.messages = new HashMap(messages);
  }

  /**
   * Puts the message first; an equal older entry is dropped and the list is cut to max entries.
   */
  public void addPreviousLogMessage(String message, int max) {
    // Removing first keeps a single entry per text. Example with max 2: [a, b, c] plus b becomes
    // [a, c], then [b, a, c], then [b, a]; a negative max counts as 0 and empties the list.
    previousLogMessages.remove(message);
    previousLogMessages.add(0, message);
    while (previousLogMessages.size() > Math.max(max, 0)) {
      previousLogMessages.remove(previousLogMessages.size() - 1);
    }
  }

  public void clearPreviousLogMessages() {
    previousLogMessages.clear();
  }

  public List getPreviousLogMessages() {
    // A copy, so callers cannot change the stored history.
    return new ArrayList(previousLogMessages);
  }

  public void writeTo(StateWriter writer) {
    writer.writeString("directoryDepth", directoryDepth.name());
    writer.writeBoolean("descendIntoExternals", descendIntoExternals);
    writer.writeBoolean("uniformCommitMessageForMultipleExternals", uniformCommitMessageForMultipleExternals);
    final List locations = new ArrayList();
    final List texts = new ArrayList();
    // Key and text go to the same index of the two lists, which readFrom relies on when pairing
    // them.
    for (Iterator it = messages.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      locations.add(((RepositoryLocation) entry.getKey()).toUrlString());
      texts.add(entry.getValue());
    }
    StateHelper.write(writer, "messageLocations", locations);
    StateHelper.write(writer, "messages", texts);
    StateHelper.write(writer, "previousLogMessages", previousLogMessages);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    // A missing key gives null, which equals no name, so the depth stays as it was.
    final String depth = reader.readString("directoryDepth", null);
    for (SvnDepth2 value : SvnDepth2.values()) {
      if (value.name().equals(depth)) {
        directoryDepth = value;
      }
    }
    descendIntoExternals = reader.readBoolean("descendIntoExternals", descendIntoExternals);
    uniformCommitMessageForMultipleExternals = reader.readBoolean("uniformCommitMessageForMultipleExternals", uniformCommitMessageForMultipleExternals);
    final List locations = StateHelper.read(reader, "messageLocations", new ArrayList());
    final List texts = StateHelper.read(reader, "messages", new ArrayList());
    messages = new HashMap();
    // Pairing stops at the shorter list, so surplus locations or texts are dropped.
    for (int i = 0; i < locations.size() && i < texts.size(); i++) {
      messages.put(RepositoryLocation.fromUrl((String) locations.get(i)), texts.get(i));
    }
    previousLogMessages = StateHelper.read(reader, "previousLogMessages", new ArrayList());
  }
}
