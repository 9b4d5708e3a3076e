package talvatra;

/**
 * A page of the commit dialog that works on the selected items (own pages like the lock options,
 * and the plug-ins' packet phases): it is set up for the project, tells whether it applies to a
 * selection, shows and fills in a selection, applies its messages and hears whether the commit
 * ran.
 */
public interface CommitPanel extends PanelDescriptor {

  void init(Project3 project);

  boolean isApplicable(ItemSelection2 selection);

  void setSelection(ItemSelection2 selection);

  void populate(ItemSelection2 selection);

  void applyMessages();

  void commit(boolean committed);

  void onClose();
}
