/*
 * Holds one web activity record, with its link, title, token and start and end times as strings,
 * stored through Sugar ORM.
 */
package com.jalridex.musicradio.ORM;

import com.orm.SugarRecord;

public class ActivityWeb extends SugarRecord{

    public String idx;
    public String url;
    public String title;
    public String token;
    public String start_time;
    public String end_time;

    public String create_time;


}
