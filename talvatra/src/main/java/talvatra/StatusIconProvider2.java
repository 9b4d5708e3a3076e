/*
 * Maps each commit change item to a status icon and to an ItemStatus category. It checks the
 * item's concrete type in a fixed order and, for committable and uncommittable items, also their
 * change kind or severity. All icons are padded to one shared size computed once in the
 * constructor, so rows line up whatever the base icon is. getIcon and getCategory test the same
 * types in the same order; an item that matches none, or an unlisted kind or severity, raises
 * UnexpectedStateException.
 */
package talvatra;

import javax.swing.Icon;

final class StatusIconProvider2
{
  private final int iconWidth ;
  private final int iconHeight ;

  public StatusIconProvider2()
  {
    Icon i1 = StatusIcon.DELETED.getNormalIcon();
    Icon i2 = NodeStatus4.MODIFIED.getIcon( false );

    // The shared canvas takes the larger width and the larger height of two sample icons,
    // StatusIcon.DELETED and NodeStatus4.MODIFIED; e.g. sizes 16x16 and 18x16 give 18x16.
    this.iconWidth = Math.max( i1.getIconWidth(), i2.getIconWidth() );
    this.iconHeight = Math.max( i1.getIconHeight(), i2.getIconHeight() );
  }

  public Icon getIcon( ChangeAction item )
  {
    // The instanceof tests run in this order and the first match wins, so an item of more than one
    // of these types gets the earlier branch; keep the order in step with getCategory.
    if( item instanceof EmptyParentCommand )
    {
      return getDefaultIcon();
    }

    if( item instanceof DeleteMissingItem )
    {
      // Each icon helper takes the node's directory flag: directories get a NodeStatus4 icon,
      // files a StatusIcon one.
      return getAddIcon( item.getNode().isDirectory() );
    }

    if( item instanceof UnversionedItem )
    {
      return getDirIcon( item.getNode().isDirectory() );
    }

    if( item instanceof SmartMoveItem )
    {
      return getTypeIcon( item.getNode().isDirectory() );
    }

    if( item instanceof CaseChangeAction )
    {
      // getExternalIcon requires a file, so a case change on a directory fails its precondition.
      return getExternalIcon( item.getNode().isDirectory() );
    }

    if( item instanceof CommittableChange )
    {
      return getChangeIcon( (CommittableChange)item );
    }

    if( item instanceof UncommittableItem )
    {
      return getPropertyChangeIcon( (UncommittableItem)item );
    }

    throw new UnexpectedStateException();
  }

  public ItemStatus getCategory( ChangeAction item )
  {
    // An empty parent and a missing item are both categorised as removals.
    if( item instanceof EmptyParentCommand )
    {
      return ItemStatus.remove;
    }

    if( item instanceof DeleteMissingItem )
    {
      return ItemStatus.remove;
    }

    if( item instanceof UnversionedItem )
    {
      return ItemStatus.add;
    }

    if( item instanceof SmartMoveItem )
    {
      return ItemStatus.copy;
    }

    if( item instanceof CaseChangeAction )
    {
      return ItemStatus.modify;
    }

    if( item instanceof CommittableChange )
    {
      // Committable changes are categorised by their kind in getChangeCategory.
      return getChangeCategory( (CommittableChange)item );
    }

    if( item instanceof UncommittableItem )
    {
      return ItemStatus.uncommittable;
    }

    throw new UnexpectedStateException();
  }

  private Icon getDefaultIcon()
  {
    return decorate( NodeStatus4.NORMAL.getIcon( false ) ) ;
  }

  private Icon getTypeIcon( boolean directory )
  {
    return decorate( directory ? NodeStatus4.REMOVED_SCHEDULED.getIcon( false ) : StatusIcon.COPIED.getNormalIcon() );
  }

  private Icon getFileIcon( boolean directory )
  {
    return decorate( directory ? NodeStatus4.ADDED.getIcon( false ) : StatusIcon.ADDED.getNormalIcon() );
  }

  private Icon getDirIcon( boolean directory )
  {
    return decorate( directory ? NodeStatus4.UNVERSIONED.getIcon( false ) : StatusIcon.UNVERSIONED.getNormalIcon() );
  }

  private Icon getLinkIcon( boolean directory )
  {
    return decorate( directory ? NodeStatus4.REMOVED.getIcon( false ) : StatusIcon.REMOVED.getNormalIcon() );
  }

  private Icon getAddIcon( boolean directory )
  {
    return decorate( directory ? NodeStatus4.MISSING.getIcon( false ) : StatusIcon.MISSING.getNormalIcon() );
  }

  private Icon getDeleteIcon( boolean directory )
  {
    return decorate( directory ? NodeStatus4.REPLACED.getIcon( false ) : StatusIcon.REPLACED.getNormalIcon() );
  }

  private Icon getConflictIcon( boolean directory )
  {
    return decorate( directory ? NodeStatus4.MODIFIED.getIcon( false ) : StatusIcon.MODIFIED_CONTENT.getNormalIcon() );
  }

  private Icon getLockIcon( boolean directory )
  {
    return decorate( directory ? NodeStatus4.MODIFIED.getIcon( false ) : StatusIcon.MODIFIED_BOTH.getNormalIcon() );
  }

  private Icon getReplaceIcon( boolean directory )
  {
    return decorate( directory ? NodeStatus4.MODIFIED.getIcon( false ) : StatusIcon.MODIFIED_PROPS.getNormalIcon() );
  }

  private Icon getExternalIcon( boolean directory )
  {
    Preconditions.require( !directory );
    return decorate( StatusIcon.CASE_CHANGED.getNormalIcon() );
  }

  private Icon getIgnoredIcon( boolean directory )
  {
    return decorate( directory ? NodeStatus4.CONFLICT.getIcon( false ) : StatusIcon.CONFLICT.getNormalIcon() );
  }

  private Icon getMissingIcon( boolean directory )
  {
    return decorate( directory ? NodeStatus4.OBSTRUCTED.getIcon( false ) : StatusIcon.OBSTRUCTED.getNormalIcon() );
  }

  private Icon getUnversionedIcon( boolean directory )
  {
    // Inaccessible and phantom severities accept only files; a directory fails the precondition.
    Preconditions.require( !directory );
    return decorate( StatusIcon.INACCESSIBLE.getNormalIcon() );
  }

  private Icon getObstructedIcon( boolean directory )
  {
    Preconditions.require( !directory );
    return decorate( directory ? NodeStatus4.OBSTRUCTED.getIcon( false ) : StatusIcon.PHANTOM.getNormalIcon() );
  }

  private Icon getChangeIcon( CommittableChange item )
  {
    // Each kind picks its own helper. For directories the three modified kinds all end at
    // NodeStatus4.MODIFIED, while files get separate content, combined and property icons.
    boolean directory = item.getNode().isDirectory();
    ChangeKind kind = item.getKind();
    if( kind == ChangeKind.ADDED )
    {
      return getFileIcon( directory );
    }
    else if( kind == ChangeKind.COPIED )
    {
      return getTypeIcon( directory );
    }
    else if( kind == ChangeKind.REMOVED )
    {
      return getLinkIcon( directory );
    }
    else if( kind == ChangeKind.REPLACED )
    {
      return getDeleteIcon( directory );
    }
    else if( kind == ChangeKind.MODIFIED_CONTENT )
    {
      return getConflictIcon( directory );
    }
    else if( kind == ChangeKind.MODIFIED_CONTENT_PROPERTIES )
    {
      return getLockIcon( directory );
    }
    else if( kind == ChangeKind.MODIFIED_PROPERTIES )
    {
      return getReplaceIcon( directory );
    }
    // A kind not listed above, null included, is treated as an impossible state.
    throw new UnexpectedStateException();
  }

  private ItemStatus getChangeCategory( CommittableChange item )
  {
    ChangeKind kind = item.getKind();
    if( kind == ChangeKind.ADDED )
    {
      return ItemStatus.add;
    }
    else if( kind == ChangeKind.COPIED )
    {
      return ItemStatus.copy;
    }
    else if( kind == ChangeKind.REMOVED )
    {
      return ItemStatus.remove;
    }
    else if( kind == ChangeKind.REPLACED )
    {
      return ItemStatus.replace;
    }
    else if( ( kind == ChangeKind.MODIFIED_CONTENT ) ||
             ( kind == ChangeKind.MODIFIED_PROPERTIES ) ||
             ( kind == ChangeKind.MODIFIED_CONTENT_PROPERTIES ) )
    {
      // Content, property and combined modifications all fall into the single modify category.
      return ItemStatus.modify;
    }

    throw new UnexpectedStateException();
  }

  private Icon getPropertyChangeIcon( UncommittableItem item )
  {
    boolean directory = item.getNode().isDirectory();
    // Uncommittable items are told apart by severity: conflict, obstructed, inaccessible or
    // phantom, each with its own icon helper.
    NodeStatus3 changeStateView = item.getSeverity();
    if( changeStateView == NodeStatus3.conflict )
    {
      return getIgnoredIcon( directory );
    }

    if( changeStateView == NodeStatus3.obstructed )
    {
      return getMissingIcon( directory );
    }

    if( changeStateView == NodeStatus3.inaccessible )
    {
      return getUnversionedIcon( directory );
    }

    if( changeStateView == NodeStatus3.phantom )
    {
      return getObstructedIcon( directory );
    }

    throw new UnexpectedStateException();
  }

  private Icon decorate( Icon base )
  {
    // Every icon passes through here and is padded to the shared width and height from the
    // constructor.
    return IconDecorator.decorate( iconWidth, iconHeight, base );
  }
}
