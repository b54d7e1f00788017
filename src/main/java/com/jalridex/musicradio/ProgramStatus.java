/*
 * Lazily creates one shared flag, starting false, that callers read and change through the
 * returned AtomicBoolean.
 */
package com.jalridex.musicradio;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProgramStatus {
    private static AtomicBoolean isNoProgram;

    public static AtomicBoolean isNoProgram() {
        if (isNoProgram == null) {
            isNoProgram = new AtomicBoolean(false);
        }

        return isNoProgram;
    }
}
