/*
 * Handles the radio's daily alarm and sleep timers. register schedules a repeating daily broadcast
 * back to this receiver, with action "MusicAlarm" or "MusicSleep", at a given hour and minute. On
 * "MusicAlarm" the radio service held by MainActivity is unmuted, or MainActivity is launched with
 * a "MusicAlarm" extra when there is no service. On "MusicSleep" the service is muted. After a
 * boot, the times saved in the "record" preferences are scheduled again.
 */
package com.jalridex.musicradio.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalridex.musicradio.Event.RadioPlayerEvent;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.RadioTool;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class OlisAlarmReceiver extends BroadcastReceiver {
    public static final String Sleep_hour = "Sleep_hour";
    public static final String Sleep_minute = "Sleep_minute";
    public static final String Alarm_hour = "Alarm_hour";
    public static final String Alarm_minute = "Alarm_minute";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("MusicAlarm")) {
            if (MainActivity.mRadioService != null) {
                // The service, the shared mute flag and the sticky RadioPlayerEvent are updated
                // together, so subscribers see the playing state even if they register later.
                MainActivity.mRadioService.setUnMute();
                // RadioTool keeps the user's choice that a call's end or the network's return
                // resumes, as HomeFragment's controller sets it.
                RadioTool.setIsMute(false);
                EventBus.getDefault().postSticky(new RadioPlayerEvent(true));
            } else {
                Intent goIntent = new Intent(context, MainActivity.class);
                goIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goIntent.setAction(Intent.ACTION_MAIN);
                goIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // VitamioRadioService clears its mute when its binding intent carries this same
                // extra.
                goIntent.putExtra("MusicAlarm", "MusicAlarm");
                context.startActivity(goIntent);
            }
        } else if (intent.getAction().equals("MusicSleep")) {
            // Without a running service there is nothing to silence, so the sleep event is
            // dropped.
            if (MainActivity.mRadioService != null) {
                MainActivity.mRadioService.setMute();
                RadioTool.setIsMute(true);
                EventBus.getDefault().postSticky(new RadioPlayerEvent(false));
            }
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            registerAll(context);
        }
    }

    private void registerAll(Context context) {
        SharedPreferences record = context.getSharedPreferences("record", Context.MODE_PRIVATE);
        // A missing entry reads as -1, which register skips, so an unset timer stays unscheduled.
        registerAlarm(context, record.getInt(Alarm_hour, -1), record.getInt(Alarm_minute, -1));
        registerSleep(context, record.getInt(Sleep_hour, -1), record.getInt(Sleep_minute, -1));
    }

    public static void registerAlarm(Context context, int begin_hour, int begin_minute) {
        register(context, begin_hour, begin_minute, "MusicAlarm");
    }

    public static void registerSleep(Context context, int begin_hour, int begin_minute) {
        register(context, begin_hour, begin_minute, "MusicSleep");
    }

    private static void register(Context context, int begin_hour, int begin_minute, String action) {
        if (context != null && begin_hour >= 0 && begin_minute >= 0) {
            Calendar calendar = Calendar.getInstance();
            // A time earlier today moves to tomorrow: at 22:30, a begin of 7:00 is scheduled for
            // the next day, while 22:45 stays today. Seconds keep their current values.
            if ((begin_hour < calendar.get(Calendar.HOUR_OF_DAY)) || (begin_hour == calendar.get(Calendar.HOUR_OF_DAY) && begin_minute < calendar.get(Calendar.MINUTE)))
                calendar.add(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, begin_hour);
            calendar.set(Calendar.MINUTE, begin_minute);

            Intent intent = new Intent(context, OlisAlarmReceiver.class);
            intent.setAction(action);
            // Request code 0 and no flags: the action tells the two timers apart, and registering
            // the same action again replaces its earlier schedule.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
        }
    }

}
