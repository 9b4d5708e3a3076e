package com.miratra.openapi.talvatra.file.gui;

import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.SVNStatus;

/**
 * Shared base for filters and table columns. Implementations compute values from SVNKit status and
 * property objects and store them into SvnFileExtendedAttributes, where doesMatch and getValue
 * later read them. Returning true from the handle methods reports that attributes changed.
 * needsProperties controls whether properties are queried during a status refresh.
 */
public interface ISvnFileExtendedAttributeHandler {

    /**
     * @return true, if the properties should be queried during status refresh.
     */
    public boolean needsProperties();

    /**
     * Handle a file.
     * Whenever a status is handled, the implementation might store the resulting values by using
     * {@link SvnFileExtendedAttributes#setAttribute(String, Object)}.
     *
     * @param extendedAttributes the extended attributes to fill after evaluating the status.
     * @param svnStatus The status.
     * @return true, if the attributes did change. Only the properties are needed, when this method returns true. The same value as for needsProperties() can be returned.
     */
    public boolean handleStatus( SvnFileExtendedAttributes extendedAttributes, SVNStatus svnStatus );

    /**
     * Handle svn properties.
     * Once these properties are handled out of this method, the implementation might store the resulting values by using
     * {@link SvnFileExtendedAttributes#setAttribute(String, Object)}.
     * @param extendedAttributes the extended attributes to use.
     * @param propertyName the property name.
     * @param propertyValue the property value.
     * @return true, if the properties did change. Only the properties are needed, when this method returns true. The same value as for needsProperties() can be returned.
     */
    public boolean handleProperty( SvnFileExtendedAttributes extendedAttributes, String propertyName, SVNPropertyValue propertyValue );
}
