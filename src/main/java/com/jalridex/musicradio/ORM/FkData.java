/*
 * Lookup entries of two kinds, locations and music preferences, told apart by type and stored
 * through Sugar ORM. The two static finders query the table by type and sort on dorder cast to an
 * integer. They return an empty list rather than null. The records also travel as Parcelables with
 * four strings written and read in the same order.
 */
package com.jalridex.musicradio.ORM;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class FkData extends SugarRecord implements Parcelable{

    public String type; // loc / music

    public String code;
    public String name;
    /**
     * Gson fills this from the JSON key order; the finders sort on this column by its numeric
     * value.
     */
    @SerializedName("order")
    public String dorder;

    /**
     * Returns loc rows sorted by dorder as a number, so "2" comes before "10".
     */
    public static List<FkData> getCityList(){
        List<FkData> cityList = find(FkData.class,"type = ?",new String[]{"loc"},null,"cast(dorder as integer)",null);
        if(cityList == null)cityList = new ArrayList<>();
        return cityList;
    }
    /**
     * Same query as getCityList but for music rows; for example, dorder values "1", "3", "12" come
     * back in that order, not "1", "12", "3".
     */
    public static List<FkData> getFavMusicList(){
        List<FkData> favMusicList = find(FkData.class,"type = ?",new String[]{"music"},null,"cast(dorder as integer)",null);
        // Callers always get a list, empty when the query gives nothing back.
        if(favMusicList == null)favMusicList = new ArrayList<>();
        return favMusicList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.dorder);
    }

    /**
     * Sugar ORM needs a no-argument constructor to build the rows it reads back.
     */
    public FkData() {
    }

    /**
     * Reads type, code, name and dorder in the order writeToParcel wrote them.
     */
    protected FkData(Parcel in) {
        this.type = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.dorder = in.readString();
    }

    public static final Creator<FkData> CREATOR = new Creator<FkData>() {
        @Override
        public FkData createFromParcel(Parcel source) {
            return new FkData(source);
        }

        @Override
        public FkData[] newArray(int size) {
            return new FkData[size];
        }
    };
}
