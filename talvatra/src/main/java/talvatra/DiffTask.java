/*
 * Action that opens a directory-compare dialog for the current selection and runs the resulting
 * request as a command job. The factory returns null unless repository info is available. The
 * dialog page is created on the first execute and reused afterwards, so each run sets its source
 * again before showing it. A confirmed dialog yields a request handed to DiffStatusHandler and
 * SimpleCommandJob.run; a cancelled one ends the action.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DiffTask extends ContextualAction<ActionContext>
{
  @Nullable
  public static DiffTask create( ActionContext actionContext, PatchUrlsSettingsProvider context, ServiceContext sink, ViewContext options, RevisionChooserContext gateway, RecursionSettingsSource resolver, Context request, ProjectView workspace )
  {
    if( request.getRepositoryInfo().isAvailable() )
    {
      return new DiffTask( actionContext, context, sink, options, gateway, resolver, request, workspace );
    }
    return null;
  }

  private final ProjectView workspace ;
  private final Context request ;
  private final PatchUrlsSettingsProvider context ;
  private final ServiceContext sink ;
  private final ViewContext options ;
  private final RevisionChooserContext gateway ;
  private final RecursionSettingsSource resolver ;
  private CompareDirectoriesPage comparer ;

  private DiffTask( ActionContext actionContext, PatchUrlsSettingsProvider context, ServiceContext sink, ViewContext options, RevisionChooserContext gateway, RecursionSettingsSource resolver, Context request, ProjectView workspace )
  {
    super( actionContext );
    this.context = context ;
    this.sink = sink ;
    this.options = options ;
    this.gateway = gateway ;
    this.resolver = resolver ;
    this.request = request ;
    this.workspace = workspace ;
    actionContext.register( this );
  }

  @Override
  protected boolean validate( @NotNull ActionContext actionContext )
  {
    // Always enabled here; availability is decided once, in create.
    return true;
  }

  @Override
  protected void execute( @NotNull ActionContext actionContext )
  {
    ValueSource valueSource = request.getValueSource();

    // Created lazily and kept, so later runs see the page as the user left it, apart from the
    // source set below.
    if( comparer == null )
    {
      comparer = new CompareDirectoriesPage( request, context, resolver, options, gateway, valueSource );
    }

    if( workspace.getProject() != null )
    {
      // The source is the nearest common ancestor of all selected items; when there is none the
      // target node is used, and without a project the source is cleared with null.
      NodeInfo node = TreeUtil.commonAncestorOf( actionContext.getItems().getItems() );
      if( node != null )
      {
        comparer.setSource( node );
      }
      else
      {
        comparer.setSource( actionContext.getTargets().getNode() );
      }
    }
    else
    {
      comparer.setSource( (VersionedNode)null );
    }

    if( !Dialogs.confirm( comparer, valueSource ) )
    {
      return;
    }

    DiffStatusHandler handler = new DiffStatusHandler( comparer.buildRequest(), sink );
    SimpleCommandJob.run( request, handler );
  }
}
