package talvatra;

import java.io.File;
import java.util.Collections;

/**
 * A context whose status entry factory covers a single file.
 */
public final class FileScopedContext extends DelegatingContext
{
  private final RootNameAllocator scope;

  public FileScopedContext(File file, Context parent)
  {
    super(parent);
    this.scope = new RootNameAllocator(Collections.singletonList(file));
  }

  @Override
  public StatusEntryFactory getEntryFactory()
  {
    // Only status entries are limited to the one file; every other Context method still goes to
    // the parent.
    return scope;
  }
}
