/*
 * Base for commands that rewrite one named property on a collection of working-copy targets. For
 * each target it reads the working value, asks the subclass's transform for new bytes, and writes
 * them back only when they differ. The static setProperty writes a given property directly,
 * without reading it first.
 */
package talvatra;

import java.io.File;
import java.util.Collection;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public abstract class PropertySetAction implements CommandTask {
    private final String propertyName;
    private final Collection targets;
    private final boolean force;

    /**
     * Receives the current bytes, or null when the target has no such property; returning null
     * deletes the property.
     */
    protected abstract byte[] transform(byte[] bytes);

    public static void setProperty(RepoPath target, SvnProperty property, ClientFactory factory, WorkingCopyListener listener, ExecutionSettings settings, CancelFlag2 cancel) throws SVNException {
        String name = property.getName();
        byte[] value = property.getBytes();

        CommandRouter.logCommand("Settings property of " + target +
                " with '" + name + "' to '" + (value != null ? new String(value) : null) + "' (depth=" + SvnDepth2.DEFAULT + ", force=" + false + ")");

        File file = target.getFile();
        SVNWCClient client = factory.createWCClient(
                listener.createEventHandler(settings, cancel));
        // A null value asks SVNKit to delete the property; this call passes force true and the
        // default depth.
        client.doSetProperty(file, name,
                value != null ? SVNPropertyValue.create(name, value) : null,
                true, SvnDepth2.DEFAULT.toSvnDepth(), null, null);
    }

    protected PropertySetAction(Collection targets, String propertyName, boolean force) {
        Preconditions.checkNotNull(targets);
        Preconditions.checkNotNull((Object) propertyName);

        this.targets = targets;
        this.propertyName = propertyName;
        this.force = force;
    }

    public final void execute(ClientFactory factory, WorkingCopyListener listener, ScanListener2 scanListener,
                              ExecutionSettings settings, CancelFlag2 cancel) throws SVNException {
        // Targets must be RepoPath instances. Each one is handled by applyTo in iteration order,
        // and the first SVNException stops the remaining targets.
        for (ProgressIterator targetIterator = new ProgressIterator(targets, settings);
        targetIterator.hasNext();) {
            applyTo(factory, listener, (RepoPath) targetIterator.next(), settings, cancel);
        }
    }

    private void applyTo(ClientFactory factory, WorkingCopyListener listener,
                         RepoPath target, ExecutionSettings settings, CancelFlag2 cancel) throws SVNException {
        SvnProperty property = PropertyReader.getProperty(target, propertyName, SVNRevision.WORKING, factory, listener, settings, cancel);
        byte[] oldValue = property != null ? property.getBytes() : null;
        byte[] newValue = transform(oldValue);
        // When transform keeps the value, both the write and its log line are skipped, so
        // unchanged targets cause no working-copy change.
        if (CompareUtils.equalsBytes(oldValue, newValue))
            return;

        CommandRouter.logCommand("Settings property of " + target +
                " with '" + propertyName + "' to '" + (newValue != null ? new String(newValue) : null) + "' (force=" + force + ")");

        File file = target.getFile();
        SVNWCClient client = factory.createWCClient(
                listener.createEventHandler(settings, cancel));
        // Empty depth limits the change to the target itself and never reaches its children.
        client.doSetProperty(file, propertyName,
                newValue != null ? SVNPropertyValue.create(propertyName, newValue) : null,
                force, SVNDepth.EMPTY, null, null);
    }
}
