/*
 * Contract for opening a revision graph; all four arguments are declared not-null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface RevisionGraphOpener {

  void open(@NotNull final LogBatch source,
            @NotNull final RepositoryLocation url,
            @NotNull final RevisionGraphNode model,
            @NotNull final LogActionContext context);
}
