package talvatra;

/**
 * Base of a cached index node: its case key and the memory cache that holds it. A change marks
 * the node dirty in the cache, which keeps it until the next store writes it out.
 */
public abstract class IndexNodeBase {
  private final NormalizedPath caseKey;
  private final MemoryStateCache cache;

  protected IndexNodeBase(NormalizedPath caseKey, MemoryStateCache cache) {
    this.caseKey = Preconditions.checkNotNull(caseKey);
    this.cache = Preconditions.checkNotNull(cache);
  }

  public NormalizedPath getCaseKey() {
    return caseKey;
  }

  /**
   * False once another copy of the same directory has been loaded in its place: this copy is stale
   * and may be neither read nor changed.
   */
  public boolean isWritable() {
    return !cache.isSuperseded((DirectoryIndex) this);
  }

  protected void markDirty() {
    cache.markDirty((DirectoryIndex) this);
  }
}
