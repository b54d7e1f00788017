/*
 * A vote summary: a count held as a string plus a list of UserVote entries. The list is parcelled
 * through UserVote.CREATOR, so each entry uses UserVote's own write and read code. Nothing here
 * checks that count matches the size of detail.
 */
package com.jalridex.musicradio.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserVotes implements Parcelable {
    public String count;
    public List<UserVote> detail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.count);
        // The count is written before the list, and UserVotes(Parcel) must read them in that same
        // order.
        dest.writeTypedList(this.detail);
    }

    public UserVotes() {}

    protected UserVotes(Parcel in) {
        this.count = in.readString();
        // If detail was null when written, it is read back as null here rather than as an empty
        // list.
        this.detail = in.createTypedArrayList(UserVote.CREATOR);
    }

    public static final Creator<UserVotes> CREATOR = new Creator<UserVotes>() {
        public UserVotes createFromParcel(Parcel source) {
            return new UserVotes(source);
        }

        public UserVotes[] newArray(int size) {
            return new UserVotes[size];
        }
    };
}
