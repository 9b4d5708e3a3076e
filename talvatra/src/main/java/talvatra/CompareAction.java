/*
 * Table row action that compares the selected change's location using CompareJob. The static
 * factory builds it only when the working copy context has authentication available and returns
 * null otherwise. The new instance registers itself as a listener on the selection. Running it
 * schedules a job for exactly one location, taken from the selected row.
 */
package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CompareAction extends TableRowAction
{
  private final ProjectContext diffOptions ;
  private final WorkingCopyContext2 context ;
  private final TaskRunner            repository ;
  private final StateListener host ;
  private final ClientContext cache ;
  private final ValueSource config ;
  private final FrameFactory notifier ;
  private final CommitItemSource dataSource ;

  @Nullable
  public static CompareAction create( TableSelection selection, WorkingCopyContext2 context, TaskRunner repository, StateListener host, ClientContext cache, ValueSource config, FrameFactory notifier, CommitItemSource dataSource, ProjectContext diffOptions )
  {
    // Callers must handle the null result when authentication is unavailable.
    if( context.getAuthentication().isAvailable() )
    {
      return new CompareAction( selection, context, repository, host, cache, config, notifier, dataSource, diffOptions );
    }
    return null;
  }

  private CompareAction( TableSelection selection, WorkingCopyContext2 context, TaskRunner repository, StateListener host, ClientContext cache, ValueSource config, FrameFactory notifier, CommitItemSource dataSource, ProjectContext diffOptions )
  {
    super( selection );
    this.context = context ;
    this.repository = repository ;
    this.host = host ;
    this.cache = cache ;
    this.config = config ;
    this.notifier = notifier ;
    this.dataSource = dataSource ;
    this.diffOptions = diffOptions ;
    selection.addListener( this );
    setName( "commit-wizard compare" );
  }

  protected boolean canRun( @NotNull TableSelection condition )
  {
    ChangeItem item = (ChangeItem) condition.getSelectedItem();
    if( item == null )
    {
      return false ;
    }

    // On Java 16 or later any selected row is accepted, directories included; older runtimes
    // accept only files that CompareJob reports as comparable.
    if( JavaVersion.isJava16OrLater() )
    {
      return true ;
    }

    LocationEntry2 entry = item.getItem().getNode();
    if( !entry.isFile() )
    {
      return false ;
    }

    return CompareJob.isCompareable( entry.getLocation(), context );
  }

  protected void execute( @NotNull TableSelection condition )
  {
    ChangeItem item = (ChangeItem) condition.getSelectedItem();
    if( item == null )
    {
      return ;
    }

    // The Java version flag is passed on to the job, together with the data source's refresh task
    // and a fixed false flag.
    CompareJob.schedule( Collections.singletonList( item.getItem().getNode().getLocation() ), host, JavaVersion.isJava16OrLater(), context, dataSource.getRefreshTask(), this.repository, cache, config, notifier, false, diffOptions );
  }

}
