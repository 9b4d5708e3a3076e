/*
 * A modal dialog for editing the root paths served by the status cache, with an option to clear
 * all cached status. Closing stays disabled from construction until StatusCacheTask, started when
 * the window opens, has read the current roots. DialogFinisher then re-enables closing, or cancels
 * the dialog if the read failed. On confirm, dismiss asks about an empty root list and about
 * clearing, then disables closing again and dispatches ResultListener2. The close override drops
 * any close request while closeAllowed is false.
 */
package talvatra;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

public class StatusCacheDialog extends DefaultActionPane {
   private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.statuscache");
   /**
    * Package-visible so StatusCacheTask can pass it back into readRoots.
    */
   final StatusCacheManager statusCache;
   private final Dispatcher taskRunner;
   final ValueSource owner;
   private final PathChooserModel rootsEditor;
   private final CheckBoxItem clearCheckBox;
   /**
    * Gates close() and the enabled state of the buttons and editors. It changes only through
    * setCloseAllowed, which must run on the event thread.
    */
   private boolean closeAllowed;

   public static void show(RefreshSettings target, ProjectContext ctx, ValueSource parent) {
      Dialogs.confirm(new StatusCacheDialog(target, ctx, parent), parent);
   }

   public StatusCacheDialog(RefreshSettings target, ProjectContext ctx, ValueSource owner) {
      this.taskRunner = SerialDispatcher.wrap(ctx);
      this.owner = Preconditions.checkNotNull(owner);
      this.rootsEditor = new PathChooserModel(owner);
      this.clearCheckBox = new CheckBoxItem(StatusCacheStrings.getClearAllCachedDescription());
      // The target may be null when StatusCacheAction's settings target was never set.
      this.statusCache = new StatusCacheManager(false, false, false, target, owner);
      this.setTitle(StatusCacheStrings.getConfigureTitle());
      // Locks the dialog until the initial read of the roots has finished.
      this.setCloseAllowed(false);
   }

   protected JComponent createContentPanel() {
      LayoutContext ctx = LayoutContext.create();
      JComponent component = this.rootsEditor.buildComponent(ctx);
      this.clearCheckBox.addTo(ctx);
      ctx.finish();
      EditorLayouts l = new EditorLayouts();
      l.addColumnNoStretch();
      l.addColumnBetweenEditorComponents();
      l.addColumnStretchOnResize();
      l.addRowNoStretch();
      l.addRowBetweenComponents();
      l.addRowStretchOnResize();
      l.addRowBetweenComponents();
      l.addRowNoStretch();
      l.addComponent(WrappingTextLabel.createWrapped("Specify the root paths which shall be indexed and served by the cache. Typically this will be complete drives, like \'d:\\' or the \'root\' directories containing your working copies.", SystemFonts.getSystemFont(), 400), 0, 0, 1, 3);
      l.addComponent(component, 2, 0, 1, 3);
      l.addEditor(this.clearCheckBox, 4, 0);
      return l.getContainer();
   }

   protected void onWindowOpened() {
      super.onWindowOpened();
      // The first read starts only once the window is open, so the dialog is visible while the
      // task runs.
      this.runTask(new StatusCacheTask(this));
   }

   protected void dismiss() {
      List items = this.rootsEditor.getItems();
      // An empty root list needs explicit confirmation. Declining returns and leaves the dialog
      // open and editable.
      if (items.isEmpty() && !Dialogs.confirm(StatusCacheStrings.getStatusCacheTitle(), StatusCacheStrings.getNoRootPathsMessage(), StatusCacheStrings.getStopBackgroundProcessHint(), StatusCacheStrings.getContinueLabel(), false, this.owner)) {
         return;
      } else {
         // The clear confirmation is asked only if roots exist. With an empty list, the clear
         // option gets no extra prompt.
         if (this.clearCheckBox.isSelected() && items.size() > 0) {
            String title = StatusCacheStrings.getStatusCacheTitle();
            String message = StatusCacheStrings.getClearConfirmation();
            String warning = StatusCacheStrings.getClearWarning();
            String continueText = StatusCacheStrings.getClearLabel();
            if (!Dialogs.confirm(title, message, warning, continueText, false, this.owner)) {
               return;
            }
         }

         // Closing is locked again before the task is dispatched, so the dialog cannot be
         // dismissed or edited while it runs.
         this.setCloseAllowed(false);
         this.runTask(new ResultListener2(this));
      }
   }

   /**
    * Any close while closeAllowed is false is silently ignored, including one requested through
    * the window controls.
    */
   protected void close(int returnCode) {
      if (this.closeAllowed) {
         super.close(returnCode);
      }

   }

   /**
    * Sends the current roots and the clear flag to storeAll and returns its result. An IOException
    * is reported through ErrorHandler and yields false.
    */
   public boolean writeRoots(StatusCacheManager statusCache, ValueSource owner) {
      Collection roots = this.rootsEditor.getUnmodifiableItems();
      boolean clear = this.clearCheckBox.isSelected();

      try {
         return statusCache.storeAll(roots, clear);
      } catch (IOException ex) {
         ErrorHandler.handleIoError(ex, owner, LOG);
         return false;
      }
   }

   private void runTask(Callback task) {
      // Every task goes through the SerialDispatcher wrapped at construction, with fresh settings
      // from ClockSource and no completion callback.
      this.taskRunner.dispatch(task, ClockSource.createSettings(), NoOpCallback.INSTANCE);
   }

   final void setCloseAllowed(boolean closeAllowed) {
      EdtChecks.assertEdt();
      this.closeAllowed = closeAllowed;
      this.updateEnabledState();
   }

   final boolean readRoots(StatusCacheManager statusCache, ValueSource owner) {
      // Clearing the checkbox first means every fresh read starts with "clear" unticked.
      this.clearCheckBox.setSelected(false);

      try {
         List roots = statusCache.fetchStatuses();
         // A null list from fetchStatuses means no cache is running. The user sees an error and
         // the method returns false, which makes DialogFinisher cancel the dialog.
         if (roots == null) {
            Dialogs.showError(StatusCacheStrings.getStatusCacheTitle(), StatusCacheStrings.getNoRunningCacheMessage(), StatusCacheStrings.getStartServiceHint(), owner);
            return false;
         } else {
            this.rootsEditor.setItems(roots);
            return true;
         }
      } catch (IOException ex) {
         ErrorHandler.handleIoError(ex, owner, LOG);
         return false;
      }
   }

   /**
    * Buttons, path editor and checkbox are all enabled or disabled together, following
    * closeAllowed.
    */
   private void updateEnabledState() {
      this.getCloseButton().setEnabled(this.closeAllowed);
      this.getConfirmButton().setEnabled(this.closeAllowed);
      this.rootsEditor.setEditable(this.closeAllowed);
      this.clearCheckBox.setEnabled2(this.closeAllowed);
   }
}
