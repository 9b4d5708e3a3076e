/*
 * Exposes internal UpdateOptions as the plugin API's UpdateConfiguration. Every getter and setter
 * forwards to the wrapped options, with depths translated through SvnUtils, and unwrap recovers
 * the options from a configuration this adapter created.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnDepth;
import com.miratra.openapi.talvatra.command.update.UpdateConfiguration;

final class UpdateConfigurationAdapter implements UpdateConfiguration {
    private final UpdateOptions delegate;

    public static UpdateOptions unwrap(final UpdateConfiguration updateConfiguration) {
        return ((UpdateConfigurationAdapter) SvnUtils.checkType(updateConfiguration, UpdateConfigurationAdapter.class)).delegate;
    }

    public UpdateConfigurationAdapter(final UpdateOptions options) {
        delegate = options;
    }

    public Long getRevision() {
        return delegate.getRevision();
    }

    public void setRevision(final Long value) {
        delegate.setRevision(value);
    }

    public SvnDepth getSuggestedDepth() {
        return SvnUtils.toSvnDepth(delegate.getDepth());
    }

    /**
     * The API depth is converted to the internal depth type; getSuggestedDepth converts it back.
     */
    public void setSuggestedDepth(final SvnDepth depth) {
        delegate.setDepth(SvnUtils.toInternalDepth(depth));
    }

    public boolean isSetDepth() {
        return delegate.isSetDepth();
    }

    public void setSetDepth(final boolean setDepth) {
        delegate.setSetDepth(setDepth);
    }

    public boolean isForce() {
        return delegate.isForce();
    }

    public void setForce(final boolean force) {
        delegate.setForce(force);
    }

    public boolean isIncludeExternals() {
        return delegate.isIncludeExternals();
    }

    /**
     * The flag is passed straight to setIncludeExternals, so true turns externals on, and
     * isIncludeExternals reads the same value back.
     */
    public void setIgnoreExternals(final boolean includeExternals) {
        delegate.setIncludeExternals(includeExternals);
    }

    /**
     * Rebuilding admin areas is stored as the options' clean-up flag.
     */
    public boolean isRebuildAdminAreas() {
        return delegate.isCleanUp();
    }

    public void setRebuildAdminAreas(final boolean cleanUp) {
        delegate.setCleanUp(cleanUp);
    }
}
