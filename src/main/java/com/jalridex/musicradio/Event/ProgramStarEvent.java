/*
 * Carries a Program together with a flag; the constructor takes the program first and the flag
 * second, unlike the field order.
 */
package com.jalridex.musicradio.Event;

import com.jalridex.musicradio.ORM.Program;

public class ProgramStarEvent {
    public boolean isStar;
    public Program program;

    public ProgramStarEvent(Program program, boolean isStar) {
        this.program = program;
        this.isStar = isStar;
    }
}
