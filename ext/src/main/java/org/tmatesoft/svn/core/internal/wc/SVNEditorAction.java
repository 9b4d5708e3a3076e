package org.tmatesoft.svn.core.internal.wc;

/**
 * What an editor drive did to a path: added, deleted or modified it.
 */
public enum SVNEditorAction {
    ADD, DELETE, MODIFY
}
