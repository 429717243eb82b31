package com.my.target;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Stand-in for a merged file name filter of outside SDK internals (kinds 4 and 5 pick the crash
 * reporter's session and event files) that a crash report file store the app never makes names;
 * no crash reporter runs here, so it accepts no file.
 */
public final class D_2 implements FilenameFilter {
    public final int kind;

    public D_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return false;
    }
}
