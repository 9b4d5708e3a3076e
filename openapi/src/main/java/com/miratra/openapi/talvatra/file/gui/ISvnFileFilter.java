package com.miratra.openapi.talvatra.file.gui;

/**
 * The inherited handler methods fill the attributes that doesMatch reads. isFlatView lets matching
 * differ between flat and tree views.
 */
public interface ISvnFileFilter extends ISvnFileExtendedAttributeHandler {

    /**
     * @return the name of the filter.
     */
    public String getFilterName();

    /**
     * @param extendedAttributes the extended attributes of the given entry.
     * @param relativePath the relative path for the given entry.
     * @param isFlatView whether the view is flat or tree based.
     * @return whether the filter should be applied to the given entry.
     */
    public boolean doesMatch( SvnFileExtendedAttributes extendedAttributes, String relativePath, boolean isFlatView );
}
