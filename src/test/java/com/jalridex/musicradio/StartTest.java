/*
 * Checks the app's start at two clock times. At 11:00 it waits for a device id and the programme
 * items, then for the on-air name to start with 午间点播 10:00, with the no-programme view gone and a
 * radio service present. At 03:00 it expects the no-programme view and the 感谢您的收听 text in the
 * small player.
 */
package com.jalridex.musicradio;

import android.view.View;
import android.widget.TextView;

import com.jalridex.musicradio.ORM.ProgramItem;

import org.junit.Test;

import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTest {

    @Test
    public void registersSyncsAndShowsTheProgrammeOnAir() throws Exception {
        MainActivity activity = launchAt(LocalTime.of(11, 0));
        // The device id and then the stored ProgramItem rows must both arrive before the on-air
        // name is read.
        Host.waitFor("the device id", () -> RecordTool.isHaveDidx(activity));
        Host.waitFor("the programme items", () -> ProgramItem.count(ProgramItem.class) > 0);
        TextView programName = activity.findViewById(R.id.ProgramName);
        // 午间点播 runs 10:00-14:00 every day in the stand-in's schedule.
        Host.waitFor("the programme on air", () -> programName.getText().toString().startsWith("午间点播 10:00"));
        assertEquals(View.GONE, activity.findViewById(R.id.NoProgram).getVisibility());
        assertNotNull(MainActivity.mRadioService);
    }

    @Test
    public void showsNoProgrammeAtNight() throws Exception {
        MainActivity activity = launchAt(LocalTime.of(3, 0));
        Host.waitFor("the programme items", () -> ProgramItem.count(ProgramItem.class) > 0);
        // The night state is read only after Host.run(61000) has been called once the items are
        // stored.
        Host.run(61000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoProgram).getVisibility());
        assertEquals("感谢您的收听", activity.mSmallPlayerName.getText().toString());
    }
}
