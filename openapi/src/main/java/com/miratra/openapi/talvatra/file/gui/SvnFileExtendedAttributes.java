/*
 * String-keyed store of arbitrary object values attached to an SVN file.
 */
package com.miratra.openapi.talvatra.file.gui;

public interface SvnFileExtendedAttributes {
    public Object getAttribute( String key );

    public void setAttribute( String key, Object value );
}
