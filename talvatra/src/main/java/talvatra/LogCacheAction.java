package talvatra;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.tmatesoft.svn.core.SVNURL;

/**
 * Repository > Manage Log Caches: lists the log caches of the cache directory (the URL each was
 * made for and the revision it holds up to) and, for the selected ones, brings them up to date on
 * the window's task runner or deletes them; a deleted cache is built again by the next log run that
 * asks for it.
 */
public final class LogCacheAction extends Action2 {
  private final AuthProvider provider;
  private final ClientContext clientContext;
  private final TaskRunner runner;
  private final ValueSource context;

  /**
   * The owner window is not needed: the dialogs show through context.
   */
  public LogCacheAction(AuthProvider provider, ClientContext clientContext, TaskRunner runner, ValueSource context, BaseFrame owner) {
    this.provider = Preconditions.checkNotNull(provider);
    this.clientContext = Preconditions.checkNotNull(clientContext);
    this.runner = Preconditions.checkNotNull(runner);
    this.context = Preconditions.checkNotNull(context);
  }

  @Override
  public void execute() {
    Dialogs.confirm(new CachesDialog(this), context);
  }

  /**
   * The caches there are now, in the manager's order.
   */
  List getCaches() {
    return new ArrayList(provider.getManager().getCaches());
  }

  /**
   * Fetches the revisions committed since each cache was last updated.
   */
  void update(List caches) {
    for (Iterator it = caches.iterator(); it.hasNext();) {
      final LogCache cache = (LogCache) it.next();
      final List urls = cache.getRootUrls();
      if (!urls.isEmpty()) {
        runner.submit(new UpdateLogCacheTask(RepositoryLocation.create((SVNURL) urls.get(0)), null,
            clientContext.getClientProvider(), provider, context));
      }
    }
  }

  /**
   * Deletes the caches after the user agreed.
   */
  boolean delete(List caches) {
    if (caches.isEmpty() || !Dialogs.confirm(LogCacheTexts.getManageCachesTitle(),
        "Delete " + caches.size() + " log cache(s)?", "A deleted cache is built again when a log needs it.",
        "Delete", false, context)) {
      return false;
    }
    for (Iterator it = caches.iterator(); it.hasNext();) {
      provider.getManager().disposeCache((LogCache) it.next(), null);
    }
    return true;
  }

  /**
   * The list of caches with its Update and Delete buttons.
   */
  private static final class CachesDialog extends AbstractDialog2 {
    private final LogCacheAction action;
    private final DefaultListModel model = new DefaultListModel();
    private final JList list = new JList(model);

    CachesDialog(LogCacheAction action) {
      super(LogCacheTexts.getManageCachesTitle(), LogCacheTexts.getManageCachesDescription(), null, action.context);
      this.action = action;
      list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      list.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
        public java.awt.Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus) {
          final LogCache cache = (LogCache) value;
          return super.getListCellRendererComponent(l, cache.getName() + " (r" + cache.getCachedRevision() + ")", index, selected, focus);
        }
      });
    }

    protected void onReset() {
      model.clear();
      for (Iterator it = action.getCaches().iterator(); it.hasNext();) {
        model.addElement(it.next());
      }
    }

    protected JComponent createContentPanel() {
      final JPanel buttons = new JPanel();
      buttons.add(ButtonFactory.createButton(new Action2("Update") {
        public void execute() {
          action.update(list.getSelectedValuesList());
        }
      }));
      buttons.add(ButtonFactory.createButton(new Action2("Delete") {
        public void execute() {
          if (action.delete(list.getSelectedValuesList())) {
            onReset();
          }
        }
      }));
      final JScrollPane scrollPane = new JScrollPane(list);
      scrollPane.setPreferredSize(new Dimension(450, 250));
      final JPanel panel = new JPanel(new BorderLayout());
      panel.add(scrollPane, BorderLayout.CENTER);
      panel.add(buttons, BorderLayout.SOUTH);
      return panel;
    }
  }
}
