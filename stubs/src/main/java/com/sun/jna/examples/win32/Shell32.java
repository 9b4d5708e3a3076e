package com.sun.jna.examples.win32;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

/**
 * Stand-in for the Shell32 interface of JNA's old examples (no longer published): the shell32
 * functions the program calls, mapped by the real JNA on Windows.
 */
public interface Shell32 extends StdCallLibrary {
    Shell32 INSTANCE = Native.load("shell32", Shell32.class, W32APIOptions.UNICODE_OPTIONS);

    /** dwFlags of SHGetFolderPath: the folder's present path rather than its default one. */
    int SHGFP_TYPE_CURRENT = 0;

    /** Writes the path of the special folder nFolder (a CSIDL) into path; returns an HRESULT. */
    int SHGetFolderPath(Pointer hwndOwner, int nFolder, Pointer token, int flags, char[] path);
}
