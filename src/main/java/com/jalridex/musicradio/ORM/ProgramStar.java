/*
 * Program record stored through Sugar ORM that holds the same ten fields as Program. Both
 * constructors and saveProgram copy from a Program through setFromProgram. saveProgram then saves
 * this instance. equals compares only idx and accepts either type, so it agrees with
 * Program.equals in both directions. writeToParcel and the public Parcel constructor move the ten
 * strings in one fixed order.
 */
package com.jalridex.musicradio.ORM;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class ProgramStar extends SugarRecord implements Parcelable{

    public String idx;
    public String created_uidx;
    public String last_modified_uidx;
    public String name;
    public String introduction;
    public String notification_msg;
    public String DJidxs;
    public String image_name;
    public String fb_fans_link;
    public String enable;

    /**
     * Sugar ORM needs a no-argument constructor to build the rows it reads back.
     */
    public ProgramStar() {
    }

    /**
     * Builds an unsaved copy of program; nothing is written to the database until save or
     * saveProgram is called.
     */
    public ProgramStar(Program program){
        setFromProgram(program);
    }

    /**
     * Copies program's fields onto this instance and then saves it. The copy has to come first, or
     * the old values would be stored. The row written is this object's, or a new row if it was
     * never saved.
     */
    public void saveProgram(Program program) {
        setFromProgram(program);
        save();
    }

    /**
     * Shared by the Program constructor and saveProgram, so both copy the same ten fields.
     */
    private void setFromProgram(Program program){
        idx = program.idx;
        created_uidx = program.created_uidx;
        last_modified_uidx = program.last_modified_uidx;
        name = program.name;
        introduction = program.introduction;
        notification_msg = program.notification_msg;
        DJidxs = program.DJidxs;
        image_name = program.image_name;
        fb_fans_link = program.fb_fans_link;
        enable = program.enable;
    }

    /**
     * Compares by idx alone against Program or ProgramStar, matching Program.equals. For example,
     * a ProgramStar with idx "7" equals a Program with idx "7". Any other type falls back to
     * SugarRecord's equals.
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
     * Reads the ten strings back in the order writeToParcel wrote them; unlike the other records,
     * this constructor is public.
     */
    public ProgramStar(Parcel in) {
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

    public static final Creator<ProgramStar> CREATOR = new Creator<ProgramStar>() {
        @Override
        public ProgramStar createFromParcel(Parcel source) {
            return new ProgramStar(source);
        }

        @Override
        public ProgramStar[] newArray(int size) {
            return new ProgramStar[size];
        }
    };
}
