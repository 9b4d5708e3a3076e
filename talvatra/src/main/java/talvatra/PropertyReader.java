/*
 * Reads Subversion properties of a single working-copy path through SVNWCClient, either one named
 * property or all of them, at BASE or WORKING. The static helpers perform the lookups and can be
 * used on their own. Instances built by forBase or forWorkingCopy run those helpers as a command
 * task and pass the resulting list to a PropertyConsumer. Every lookup uses depth EMPTY, so only
 * the path itself is read and never its children.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public final class PropertyReader implements CommandTask {
   private final SVNRevision revision;
   private final RepoPath entry;
   private final String propertyName;
   private final PropertyConsumer consumer;

   @SneakyThrows
   public static SvnProperty getProperty(RepoPath path, String name, SVNRevision revision, ClientFactory clientFactory, WorkingCopyListener listener, ExecutionSettings settings, CancelFlag2 cancelFlag) {
      if (path == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // The listener is optional here; without one, the client is created with a null event
         // handler.
         SVNWCClient client = clientFactory.createWCClient(listener != null ? listener.createEventHandler(settings, cancelFlag) : null);
         CommandRouter.debug("Getting property " + name + " of " + path + " at " + revision);
         List matches = new ArrayList();
         File file = path.getFile();
         PropertyCollector2 collector = new PropertyCollector2();
         // The same revision serves as peg and operative revision. The collector may hold names
         // other than the requested one, so the loop keeps only exact name matches.
         client.doGetProperty(file, name, revision, revision, SVNDepth.EMPTY, collector, null);
         Iterator iterator = collector.getProperties().iterator();

         while (iterator.hasNext()) {
            SvnProperty property = (SvnProperty)iterator.next();
            if (property.getName().equals(name)) {
               matches.add(property);
            }
         }

         // More than one match is treated as a broken invariant, and no match yields null.
         Preconditions.assertTrue(matches.size() <= 1);
         return matches.size() == 1 ? (SvnProperty)matches.get(0) : null;
      }
   }

   public static List getProperties(RepoPath path, SVNRevision revision, ClientFactory clientFactory, WorkingCopyListener listener, ExecutionSettings settings, CancelFlag2 cancelFlag) {
      CommandRouter.debug("Getting properties of " + path + " at " + revision);
      // Unlike getProperty, this method dereferences the listener and path without checks, so both
      // must be non-null.
      return fetchProperties(clientFactory.createWCClient(listener.createEventHandler(settings, cancelFlag)), path.getFile(), revision);
   }

   @SneakyThrows
   public static List fetchProperties(SVNWCClient client, File file, SVNRevision revision) {
      PropertyCollector2 collector = new PropertyCollector2();
      // A null property name requests every property of the file.
      client.doGetProperty(file, null, revision, revision, SVNDepth.EMPTY, collector, null);
      return collector.getProperties();
   }

   public static PropertyReader forBase(RepoPath path, PropertyConsumer consumer) {
      // BASE with no name reads all pristine properties of the path.
      return new PropertyReader(path, SVNRevision.BASE, null, consumer);
   }

   public static PropertyReader forWorkingCopy(RepoPath path, String name, PropertyConsumer consumer) {
      // WORKING with a name reads the current value of that one property.
      return new PropertyReader(path, SVNRevision.WORKING, name, consumer);
   }

   private PropertyReader(RepoPath entry, SVNRevision revision, String propertyName, PropertyConsumer consumer) {
      Preconditions.assertNotNull(entry);
      Preconditions.assertNotNull(consumer);
      Preconditions.assertNotNull(revision);
      this.entry = entry;
      this.revision = revision;
      this.propertyName = propertyName;
      this.consumer = consumer;
   }

   @Override
   public void execute(
      ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag
   ) {
      // The consumer is called in every case, with an empty list when a named property is absent
      // or the path has no properties.
      List properties = new ArrayList();
      if (this.propertyName != null) {
         SvnProperty property = getProperty(this.entry, this.propertyName, this.revision, clientFactory, listener, settings, cancelFlag);
         if (property != null) {
            properties.add(property);
         }
      } else {
         properties.addAll(getProperties(this.entry, this.revision, clientFactory, listener, settings, cancelFlag));
      }

      this.consumer.accept(this.entry, properties);
   }
}
