/*
 * Persistable holder of refresh options: the scope type, the RefreshType used on frame activation,
 * five boolean switches and a sequence number. writeTo and readFrom use the same keys.
 * frameActivation starts null and is filled by initFrameActivation, setFrameActivation or
 * readFrom; getFrameActivation checks that it is not null.
 */
package talvatra;

public final class RefreshSettings implements Persistable
{
  private ScopeOption type;
  private RefreshType frameActivation;
  /**
   * All five switches start true, and readFrom receives these starting values along with each key.
   */
  private boolean descendIntoUnversioned = true;
  private boolean cleanupIfNecessary = true;
  private boolean remoteStateRefreshWithLocalRefresh = true;
  private boolean remoteStateScanExternals = true;
  private boolean remoteStateScanLocks = true;

  /**
   * Plain long, 0 until it is set or read.
   */
  private long lastReportedStatusCacheErrorSequenceNumber;

  public ScopeOption getType()
  {
    // Falls back to ROOT lazily, so this getter never returns null, even after setType(null).
    if ( type == null )
    {
      type = ScopeOption.ROOT;
    }
    return type;
  }

  public void setType( ScopeOption value )
  {
    type = value;
  }

  public RefreshType getFrameActivation()
  {
    Preconditions.checkNotNull( frameActivation );
    return frameActivation;
  }

  public void setFrameActivation( RefreshType value )
  {
    frameActivation = Preconditions.checkNotNull( value );
  }

  public void initFrameActivation( FileMonitor state )
  {
    if ( frameActivation == null )
    {
      // Only fills an unset value: an active monitor gives IMMEDIATELY and an inactive one gives
      // NEVER. A value that was already set or read is kept.
      frameActivation = state.isActive() ? RefreshType.IMMEDIATELY : RefreshType.NEVER;
    }
  }

  public boolean isDescendIntoUnversioned()
  {
    return descendIntoUnversioned;
  }

  public void setDescendIntoUnversioned( boolean value )
  {
    descendIntoUnversioned = value;
  }

  public boolean isCleanupIfNecessary()
  {
    return cleanupIfNecessary;
  }

  public void setCleanupIfNecessary( boolean value )
  {
    cleanupIfNecessary = value;
  }

  public boolean isRemoteStateRefreshWithLocalRefresh()
  {
    return remoteStateRefreshWithLocalRefresh;
  }

  public void setRemoteStateRefreshWithLocalRefresh( boolean value )
  {
    remoteStateRefreshWithLocalRefresh = value;
  }

  public boolean isRemoteStateScanExternals()
  {
    return remoteStateScanExternals;
  }

  public void setRemoteStateScanExternals( boolean value )
  {
    remoteStateScanExternals = value;
  }

  public boolean isRemoteStateScanLocks()
  {
    return remoteStateScanLocks;
  }

  public void setRemoteStateScanLocks( boolean value )
  {
    remoteStateScanLocks = value;
  }

  public long getLastReportedStatusCacheErrorSequenceNumber()
  {
    return lastReportedStatusCacheErrorSequenceNumber;
  }

  public void setLastReportedStatusCacheErrorSequenceNumber( long value )
  {
    lastReportedStatusCacheErrorSequenceNumber = value;
  }

  public void writeTo( StateWriter ctx )
  {
    // The raw field is stored, not getType(), so a type that was never set or read is passed as
    // null.
    ScopeOption.store( ctx, "type", type );
    StateHelper.write( ctx, "frameActivationType", frameActivation );
    ctx.writeBoolean( "descendIntoUnversioned", descendIntoUnversioned );
    ctx.writeBoolean( "cleanupIfNecessary", cleanupIfNecessary );
    ctx.writeBoolean( "remoteStateRefreshWithLocalRefresh", remoteStateRefreshWithLocalRefresh );
    ctx.writeBoolean( "remoteStateScanExternals", remoteStateScanExternals );
    ctx.writeBoolean( "remoteStateScanLocks", remoteStateScanLocks );
    ctx.writeLong( "lastReportedStatusCacheErrorSequenceNumber", lastReportedStatusCacheErrorSequenceNumber );
  }

  public void readFrom( StateReader ctx ) throws KeywordFormatException
  {
    // type gets ROOT as its fallback. Each other key is read with the field's current value passed
    // in.
    type = ScopeOption.load( ctx, "type", ScopeOption.ROOT );
    frameActivation = StateHelper.read( ctx, "frameActivationType", frameActivation, RefreshType.ALL_TYPES);
    descendIntoUnversioned = ctx.readBoolean( "descendIntoUnversioned", descendIntoUnversioned );
    cleanupIfNecessary = ctx.readBoolean( "cleanupIfNecessary", cleanupIfNecessary );
    remoteStateRefreshWithLocalRefresh = ctx.readBoolean( "remoteStateRefreshWithLocalRefresh", remoteStateRefreshWithLocalRefresh );
    remoteStateScanExternals = ctx.readBoolean( "remoteStateScanExternals", remoteStateScanExternals );
    remoteStateScanLocks = ctx.readBoolean( "remoteStateScanLocks", remoteStateScanLocks );
    lastReportedStatusCacheErrorSequenceNumber = ctx.readLong( "lastReportedStatusCacheErrorSequenceNumber", lastReportedStatusCacheErrorSequenceNumber );
  }
}
