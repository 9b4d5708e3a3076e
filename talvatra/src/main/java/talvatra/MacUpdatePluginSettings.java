/*
 * Stores whether the Mac update plugin link is on, true by default, and persists it under the key
 * macUpdatePluginLink; the static check requires Platform.isMacOs() to be true and
 * Platform.isMacOs106() to be false.
 */
package talvatra;

public final class MacUpdatePluginSettings implements Persistable
{

  public static boolean isMacUpdatePluginEnabled()
  {
    return Platform.isMacOs() && !Platform.isMacOs106();
  }

  private boolean macUpdatePluginLink = true;
  
  public boolean getMacUpdatePluginLink()
  {
    return macUpdatePluginLink;
  }

  public void setMacUpdatePluginLink(boolean value)
  {
    macUpdatePluginLink = value;
  }

  public void writeTo(StateWriter writer)
  {
    writer.writeBoolean("macUpdatePluginLink", macUpdatePluginLink);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException
  {
    macUpdatePluginLink = reader.readBoolean("macUpdatePluginLink", macUpdatePluginLink);
  }

  
}
