package com.sun.jna.examples.win32;

import com.sun.jna.Native;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

/**
 * Stand-in for the Kernel32 interface of JNA's old examples (no longer published): the kernel32
 * functions the program calls, mapped by the real JNA on Windows.
 */
public interface Kernel32 extends StdCallLibrary {
    Kernel32 INSTANCE = Native.load("kernel32", Kernel32.class, W32APIOptions.UNICODE_OPTIONS);

    /** The type of the drive whose root directory is given: 2 removable, 3 fixed, 4 remote, 5 CD-ROM, 6 RAM disk. */
    int GetDriveType(String rootPathName);
}
