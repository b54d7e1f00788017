/*
 * Radio program record stored through Sugar ORM and passed as a Parcelable. Its fields are the
 * same as ProgramStar's, and one type can be built from the other. equals compares only idx and
 * accepts either type, so a Program and a ProgramStar with the same idx count as equal in either
 * direction. writeToParcel and the Parcel constructor move ten strings in one fixed order.
 */
package com.jalridex.musicradio.ORM;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class Program extends SugarRecord implements Parcelable{

    public String idx;
    public String created_uidx;
    public String last_modified_uidx;
    public String name;
    public String introduction;
    public String notification_msg;
    /**
     * DJ idx values for the program, kept as one raw string; nothing here splits it.
     */
    public String DJidxs;
    public String image_name;
    public String fb_fans_link;
    public String enable;

    /**
     * Sugar ORM needs a no-argument constructor to build the rows it reads back.
     */
    public Program() {

    }

    /**
     * Copies all ten fields from a ProgramStar, so the two records describe the same program.
     */
    public Program(ProgramStar programStar) {
        idx = programStar.idx;
        created_uidx = programStar.created_uidx;
        last_modified_uidx = programStar.last_modified_uidx;
        name = programStar.name;
        introduction = programStar.introduction;
        notification_msg = programStar.notification_msg;
        DJidxs = programStar.DJidxs;
        image_name = programStar.image_name;
        fb_fans_link = programStar.fb_fans_link;
        enable = programStar.enable;

    }

    /**
     * Compares by idx alone and accepts both Program and ProgramStar. For example, a Program with
     * idx "7" equals a ProgramStar with idx "7", so contains or indexOf on a list of either type
     * finds it. Any other type falls back to SugarRecord's equals.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof Program){
            return idx.equals(((Program) o).idx);
        }else if(o instanceof ProgramStar){
            return idx.equals(((ProgramStar) o).idx);
        }
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idx);
        dest.writeString(this.created_uidx);
        dest.writeString(this.last_modified_uidx);
        dest.writeString(this.name);
        dest.writeString(this.introduction);
        dest.writeString(this.notification_msg);
        dest.writeString(this.DJidxs);
        dest.writeString(this.image_name);
        dest.writeString(this.fb_fans_link);
        dest.writeString(this.enable);
    }

    /**
     * Reads the ten strings back in the order writeToParcel wrote them.
     */
    protected Program(Parcel in) {
        this.idx = in.readString();
        this.created_uidx = in.readString();
        this.last_modified_uidx = in.readString();
        this.name = in.readString();
        this.introduction = in.readString();
        this.notification_msg = in.readString();
        this.DJidxs = in.readString();
        this.image_name = in.readString();
        this.fb_fans_link = in.readString();
        this.enable = in.readString();
    }

    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel source) {
            return new Program(source);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };
}
