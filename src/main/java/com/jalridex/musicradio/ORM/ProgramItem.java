/*
 * One scheduled slot of a program, with its station, DJs and begin and end times, stored through
 * Sugar ORM and passed as a Parcelable. pidx links the slot to a Program row. initProgram loads
 * that Program lazily and returns the slot for chaining. The parcel carries the strings, then the
 * nested Program, then the DJ list, and the Parcel constructor reads them in that order.
 */
package com.jalridex.musicradio.ORM;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.List;

public class ProgramItem extends SugarRecord implements Parcelable{

    public String idx;
    /**
     * idx of the Program row that initProgram looks up.
     */
    public String pidx;
    public String station;
    public String DJidxs;
    public String begin_time;
    public String end_time;

    public Program program;
    /**
     * Sugar leaves this list out of the table; it is filled elsewhere and only travels in parcels.
     */
    @Ignore
    public List<DJ> DJList;

    /**
     * Fills program from the Program table when it is still null. The lookup is by idx equal to
     * pidx, and the first match is used. If no row matches, program stays null. Returns this, so a
     * call such as item.initProgram().program works in one expression.
     */
    public ProgramItem initProgram() {
        // Skips the query when program is already set, for example after reading the slot back
        // from a parcel.
        if(program == null){
            List<Program> programList = Program.find(Program.class,
                    "idx = ?", pidx);
            if(!programList.isEmpty()){
                program = programList.get(0);
            }
        }

        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idx);
        dest.writeString(this.pidx);
        dest.writeString(this.station);
        dest.writeString(this.DJidxs);
        dest.writeString(this.begin_time);
        dest.writeString(this.end_time);
        // Writes the nested Program with its own writeToParcel; it is read back with Program's
        // class loader.
        dest.writeParcelable(this.program, flags);
        dest.writeTypedList(this.DJList);
    }

    public ProgramItem() {
    }

    /**
     * Reads the six strings, then the Program, then the DJ list, in the order writeToParcel wrote
     * them.
     */
    protected ProgramItem(Parcel in) {
        this.idx = in.readString();
        this.pidx = in.readString();
        this.station = in.readString();
        this.DJidxs = in.readString();
        this.begin_time = in.readString();
        this.end_time = in.readString();
        this.program = in.readParcelable(Program.class.getClassLoader());
        this.DJList = in.createTypedArrayList(DJ.CREATOR);
    }

    public static final Parcelable.Creator<ProgramItem> CREATOR = new Parcelable.Creator<ProgramItem>() {
        @Override
        public ProgramItem createFromParcel(Parcel source) {
            return new ProgramItem(source);
        }

        @Override
        public ProgramItem[] newArray(int size) {
            return new ProgramItem[size];
        }
    };


}
