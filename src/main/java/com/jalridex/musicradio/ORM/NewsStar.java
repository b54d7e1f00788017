/*
 * News item stored through Sugar ORM and passed between Android components as a Parcelable. A
 * record can be created empty for Sugar, or with only an idx. saveNews copies most fields from a
 * fresher copy and saves this instance. writeToParcel and the Parcel constructor move fourteen
 * values, strings plus zans as an int and the images list, in one fixed order that both must keep.
 */
package com.jalridex.musicradio.ORM;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

import java.util.List;

public class NewsStar extends SugarRecord implements Parcelable {

    public String idx;

    public String type;
    public String title;
    public String summary;
    public String content;
    public String publish_time;
    public String start_time;
    /**
     * Count as an int; it is written and read with writeInt and readInt.
     */
    public int zans;
    private String image_s_url;
    public String can_like;
    public String is_zan;
    public List<Images> images;

    public String video;
    public String news_share_url;

    /**
     * Returns an empty string when no small image URL was set, instead of null.
     */
    public String getImage_s_url() {
        return image_s_url != null ? image_s_url : "";
    }

    /**
     * Sugar builds each row it reads back through this.
     */
    public NewsStar() {
    }

    /**
     * Sets only idx and leaves every other field null, or zero for zans.
     */
    public NewsStar(String idx){
        this.idx = idx;
    }

    /**
     * Copies news onto this object and saves it, so the row written is this instance's. zans,
     * is_zan and video are not copied and keep their current values. images is shared by reference
     * with news.
     */
    public void saveNews(NewsStar news){
        idx = news.idx;
        type = news.type;
        title = news.title;
        summary = news.summary;
        content = news.content;
        publish_time = news.publish_time;
        start_time = news.start_time;
        image_s_url = news.image_s_url;
        can_like = news.can_like;
        images = news.images;
        news_share_url = news.news_share_url;

        // Runs on this instance, so Sugar updates this record's row, or inserts a row if it was
        // never saved.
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
        dest.writeString(this.summary);
        dest.writeString(this.content);
        dest.writeString(this.publish_time);
        dest.writeString(this.start_time);
        dest.writeInt(this.zans);
        dest.writeString(this.image_s_url);
        dest.writeString(this.can_like);
        dest.writeString(this.is_zan);
        // A null list is written as a marker, and createTypedArrayList gives null back for it.
        dest.writeTypedList(this.images);
        dest.writeString(this.video);
        dest.writeString(this.news_share_url);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them.
     */
    protected NewsStar(Parcel in) {
        this.idx = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.content = in.readString();
        this.publish_time = in.readString();
        this.start_time = in.readString();
        this.zans = in.readInt();
        this.image_s_url = in.readString();
        this.can_like = in.readString();
        this.is_zan = in.readString();
        this.images = in.createTypedArrayList(Images.CREATOR);
        this.video = in.readString();
        this.news_share_url = in.readString();
    }

    public static final Parcelable.Creator<NewsStar> CREATOR = new Parcelable.Creator<NewsStar>() {
        @Override
        public NewsStar createFromParcel(Parcel source) {
            return new NewsStar(source);
        }

        @Override
        public NewsStar[] newArray(int size) {
            return new NewsStar[size];
        }
    };

}
