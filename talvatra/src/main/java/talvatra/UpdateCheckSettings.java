/*
 * Holds update-check preferences (an enabled flag, several dates, a check interval and proxy
 * settings) and saves and restores them through a keyed StateWriter and StateReader.
 * createSettingsDescriptor registers this class, together with the proxy types, so readers can
 * create it by type name. The interval and proxy getters lazily replace null with a default, so
 * callers never receive null from them.
 */
package talvatra;

import java.util.Date;

public final class UpdateCheckSettings
  implements Persistable
{
  private Date lastCheckTime;

  public static TypeRegistry createSettingsDescriptor()
  {
    DefaultTypeRegistry typeRegistry = new DefaultTypeRegistry();
    // Stored under the type name UpdateAutoCheckSettings, with the proxy settings' registry merged
    // in so its types are registered alongside.
    typeRegistry.registerWithClass("UpdateAutoCheckSettings", UpdateCheckSettings.class, new UpdateCheckSettingsCreator());
    typeRegistry.mergeFrom(ProxySettings.typeRegistry());
    return typeRegistry;
  }

  /**
   * Update checks are enabled unless a stored value or the setter turns them off.
   */
  private boolean enabled = true;
  private Date knownLatestVersion;
  private Date knownLatestVersionNextRemindTime;
  private Date knownLatestInfo;
  private Date knownLatestMajorVersion;

  private CheckInterval checkInterval = CheckInterval.DEFAULT;
  private ProxySettings proxy;

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public Date getKnownLatestVersion()
  {
    return this.knownLatestVersion;
  }

  public void setKnownLatestVersion(Date knownLatestVersion)
  {
    this.knownLatestVersion = knownLatestVersion;
  }

  public Date getKnownLatestMajorVersion()
  {
    return knownLatestMajorVersion;
  }

  public void setKnownLatestMajorVersion(Date knownLatestMajorVersion)
  {
    this.knownLatestMajorVersion = knownLatestMajorVersion;
  }

  public Date getKnownLatestVersionNextRemindTime()
  {
    return this.knownLatestVersionNextRemindTime;
  }

  public void setKnownLatestVersionNextRemindTime(Date knownLatestVersionNextRemindTime)
  {
    this.knownLatestVersionNextRemindTime = knownLatestVersionNextRemindTime;
  }

  public Date getKnownLatestInfo()
  {
    return knownLatestInfo;
  }

  public void setKnownLatestInfo(Date knownLatestInfo)
  {
    this.knownLatestInfo = knownLatestInfo;
  }

  public Date getLastCheckTime()
  {
    return this.lastCheckTime;
  }

  public void setLastCheckTime(Date lastCheckTime)
  {
    this.lastCheckTime = lastCheckTime;
  }

  public CheckInterval getCheckInterval()
  {
    // Null is replaced with CheckInterval.DEFAULT, and that default is kept in the field.
    if (this.checkInterval == null)
    {
      this.checkInterval = CheckInterval.DEFAULT;
    }
    return this.checkInterval;
  }

  public void setCheckInterval(CheckInterval interval)
  {
    this.checkInterval = Preconditions.checkNotNull(interval);
  }

  public ProxySettings getProxy()
  {
    if (this.proxy == null)
    {
      this.proxy = new ProxySettings();
    }
    return this.proxy;
  }

  public void writeTo(StateWriter out)
  {
    out.writeBoolean("enabled", this.enabled);
    StateHelper.writeDate(out, "knownLatestVersion", this.knownLatestVersion);
    StateHelper.writeDate(out, "knownLatestMajorVersion", knownLatestMajorVersion);
    StateHelper.writeDate(out, "knownLatestVersionNextRemindTime", knownLatestVersionNextRemindTime);
    StateHelper.writeDate(out, "knownLatestInfo", knownLatestInfo);

    StateHelper.writeDate(out, "lastCheckTime", this.lastCheckTime);

    // Writes the field directly rather than through getCheckInterval, while the proxy goes through
    // getProxy, so a proxy object is always written.
    StateHelper.writeValue(out, "checkInterval", this.checkInterval);

    out.writeObject("proxy", this.getProxy());
  }

  public void readFrom(StateReader in)
    throws KeywordFormatException
  {
    // Each read passes the current value as its default argument, so a key missing from the input
    // leaves that field unchanged.
    enabled = in.readBoolean("enabled", enabled);
    knownLatestVersion = StateHelper.readDate(in, "knownLatestVersion", knownLatestVersion);
    knownLatestMajorVersion = StateHelper.readDate(in, "knownLatestMajorVersion", knownLatestMajorVersion);
    knownLatestVersionNextRemindTime = StateHelper.readDate(in, "knownLatestVersionNextRemindTime", knownLatestVersionNextRemindTime);
    knownLatestInfo = StateHelper.readDate(in, "knownLatestInfo", knownLatestInfo);

    lastCheckTime = StateHelper.readDate(in, "lastCheckTime", lastCheckTime);

    checkInterval = StateHelper.readValue(in, "checkInterval", checkInterval, CheckInterval.defaultValue());

    // The proxy is replaced by the nested object read under proxy, or by null when none is read,
    // which discards any earlier proxy.
    proxy = (ProxySettings) in.readObject("proxy", (Persistable) null);
    // getProxy then creates a fresh ProxySettings, which reads its own fields from this same
    // reader.
    if (proxy == null)
    {
      // older settings stored the proxy fields inline
      getProxy().readFrom(in);
    }
  }
}
