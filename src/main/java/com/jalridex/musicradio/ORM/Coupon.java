/*
 * Coupon record stored through Sugar ORM that can also be passed between Android components as a
 * Parcelable. update copies a fresh server copy onto an existing record and saves it, so the
 * stored row keeps this object's identity. The image list is sent along in parcels but never
 * stored as a column. writeToParcel and the Parcel constructor must follow the same field order,
 * which here differs from the order the fields are declared in.
 */
package com.jalridex.musicradio.ORM;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.List;

/**
 * 優惠券
 */
public class Coupon extends SugarRecord implements Parcelable {

    public String idx;
    public String type;
    public String title;
    public String content;
    public String comment;
    /**
     * Count text as received; nothing here treats it as a number.
     */
    public String remain;
    public String cd;
    public String begin_time;
    public String end_time;
    private String image_url;
    public String coupon_url;
    public String video;
    /**
     * The one numeric field, carried as an int in parcels.
     */
    public int zans;
    public String is_zan;
    public String hit;
    public String hit_idx;
    public String lastTakeTime;
    public String show_count;
    public String coupon_share_url;
    /**
     * Sugar leaves this list out of the table, so the images survive parceling but are gone after
     * a save and reload.
     */
    @Ignore
    public List<Images> images;

    /**
     * Returns an empty string when no image URL was set, instead of null.
     */
    public String getImage_url() {
        return image_url!=null?image_url : "";
    }

    /**
     * Copies item's fields onto this object, then saves this object, so the row updated is this
     * record's and not item's. hit, hit_idx and lastTakeTime are not copied and keep their current
     * values. The images list is shared by reference with item, not duplicated.
     */
    public void update(Coupon item){
        idx = item.idx;
        type = item.type;
        title = item.title;
        content = item.content;
        comment = item.comment;
        remain = item.remain;
        cd = item.cd;
        begin_time = item.begin_time;
        end_time = item.end_time;
        image_url = item.image_url;
        coupon_url = item.coupon_url;
        zans = item.zans;
        is_zan = item.is_zan;
        video = item.video;
        show_count = item.show_count;
        images = item.images;
        coupon_share_url = item.coupon_share_url;

        // Runs on this instance, so Sugar writes the row this object is bound to, or inserts a new
        // row if it was never saved.
        save();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idx);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.comment);
        dest.writeString(this.remain);
        dest.writeString(this.cd);
        dest.writeString(this.begin_time);
        dest.writeString(this.end_time);
        dest.writeString(this.image_url);
        dest.writeString(this.coupon_url);
        dest.writeInt(this.zans);
        dest.writeString(this.is_zan);
        dest.writeString(this.hit);
        dest.writeString(this.hit_idx);
        dest.writeString(this.lastTakeTime);
        dest.writeString(this.video);
        dest.writeString(this.show_count);
        dest.writeString(this.coupon_share_url);
        // A null list is written as a marker, and createTypedArrayList turns it back into null on
        // the reading side.
        dest.writeTypedList(this.images);
    }

    /**
     * Sugar ORM needs a no-argument constructor to build the rows it reads back.
     */
    public Coupon() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, with zans as an int and
     * images last.
     */
    protected Coupon(Parcel in) {
        this.idx = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.comment = in.readString();
        this.remain = in.readString();
        this.cd = in.readString();
        this.begin_time = in.readString();
        this.end_time = in.readString();
        this.image_url = in.readString();
        this.coupon_url = in.readString();
        this.zans = in.readInt();
        this.is_zan = in.readString();
        this.hit = in.readString();
        this.hit_idx = in.readString();
        this.lastTakeTime = in.readString();
        this.video = in.readString();
        this.show_count = in.readString();
        this.coupon_share_url = in.readString();
        this.images = in.createTypedArrayList(Images.CREATOR);
    }

    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
