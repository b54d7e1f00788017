/*
 * A message that can carry a list of nested reply messages and can be passed between Android
 * components as a Parcel. The Activity constructor fills the author name and head image from
 * RecordTool and takes the post time from GlobalTimeTool. writeToParcel and Msg(Parcel) must keep
 * exactly the same field order. The reply list is written last and read back with this class's own
 * CREATOR, so replies are rebuilt recursively.
 */
package com.jalridex.musicradio.Model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalridex.java.lib.Tool.GlobalTimeTool;
import com.jalridex.musicradio.RecordTool;

import java.util.List;

public class Msg implements Parcelable {
    public String idx, _parent_msg, content, post_time, name, pidx;
    private String head_image;
    public List<Msg> reply;
    /**
     * This defaults to false. setReply sets it to true and returns the same object, so it can be
     * chained right after construction.
     */
    public boolean isReply = false;

    public Msg() {}

    public Msg(Activity activity, String content) {
        this.name = RecordTool.getName(activity);
        this.head_image = RecordTool.getHeadImg(activity);
        this.post_time = GlobalTimeTool.getGlobalTime(-1L);
        this.content = content;
    }

    public String getHead_image() {
        // Callers get "" instead of null, whether the value came from the parcel or from JSON.
        return head_image != null ? head_image : "";
    }

    public Msg setReply() {
        this.isReply = true;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idx);
        dest.writeString(this._parent_msg);
        dest.writeString(this.content);
        dest.writeString(this.post_time);
        dest.writeString(this.name);
        dest.writeString(this.head_image);
        dest.writeString(this.pidx);
        // Parcel has no boolean write, so the flag is stored as 1 or 0 and read back as "not 0".
        dest.writeByte(this.isReply ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.reply);
    }

    protected Msg(Parcel in) {
        this.idx = in.readString();
        this._parent_msg = in.readString();
        this.content = in.readString();
        this.post_time = in.readString();
        this.name = in.readString();
        this.head_image = in.readString();
        this.pidx = in.readString();
        this.isReply = in.readByte() != 0;
        // Android's typed-list pair writes a null list as a marker, so a message without replies
        // comes back with reply set to null, not to an empty list.
        this.reply = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<Msg> CREATOR = new Creator<Msg>() {
        public Msg createFromParcel(Parcel source) {
            return new Msg(source);
        }

        public Msg[] newArray(int size) {
            return new Msg[size];
        }
    };
}
