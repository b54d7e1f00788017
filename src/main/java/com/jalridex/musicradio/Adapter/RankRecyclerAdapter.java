/*
 * Renders ranking rows from a list of Rank entries. Each row holds two layouts: position 0 shows
 * the large top layout with the full-size image, and every other position shows the normal layout
 * with the small image and a rank number. initLayout picks the layout before the data is bound.
 * Both layouts have a music button that logs an Umeng event and opens a MusicDialog.
 */
package com.jalridex.musicradio.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.java.lib.View.OnSingleClickListener;
import com.jalridex.musicradio.Dialog.MusicDialog;
import com.jalridex.musicradio.Model.Rank;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.Umeng;

import java.util.ArrayList;

public class RankRecyclerAdapter extends RecyclerView.Adapter<RankRecyclerAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<Rank> rankList;

    public RankRecyclerAdapter(Activity activity, ArrayList<Rank> rankList) {
        this.activity = activity;
        this.rankList = rankList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        initLayout(holder, position);

        Rank rank = rankList.get(position);
        // Only the fields of the visible layout are filled; the hidden layout keeps whatever an
        // earlier bind left in it.
        if (position == 0) {
            holder.mTopImage.setImageURI(Uri.parse(rank.getImage_url()));
            holder.mTopName.setText(rank.singer);
            holder.mTopAlbum.setText(rank.name);
            // The listen button is hidden when audio_url is empty, but the listener is still
            // attached.
            holder.mTopMusic.setVisibility(!JAVATool.isStringEmpty(rank.audio_url) ? View.VISIBLE : View.GONE);
            holder.mTopMusic.setOnClickListener(getMusicClickListener(holder.mTopImage, rank));
        } else {
            holder.mImage.setImageURI(Uri.parse(rank.getImage_url_s()));
            // Ranks are 1-based: position 1 shows "2", since position 0 is the top entry in the
            // other layout.
            holder.mRank.setText("" + (position + 1));
            holder.mName.setText(rank.singer);
            holder.mSong.setText(rank.name);
            holder.mMusic.setVisibility(!JAVATool.isStringEmpty(rank.audio_url) ? View.VISIBLE : View.GONE);
            holder.mMusic.setOnClickListener(getMusicClickListener(holder.mImage, rank));
        }
    }

    @NonNull
    private OnSingleClickListener getMusicClickListener(final ImageView fromImage, final Rank rank) {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Umeng.sendEvent(activity, "Rank", "listen", rank.album + ", " + rank.name + ", " + rank.singer);
                // The blurred screenshot is captured when the button is tapped, not when the row
                // is bound.
                MusicDialog.showInstance(activity, rank, JAVATool.getScreenShotBlur(activity), fromImage);
            }
        };
    }

    /**
     * Runs on every bind because holders are recycled. The getPX(8) top margin and the visibility
     * of both layouts must be reset for each position, or a holder that showed the top entry would
     * keep its margin and layout when reused lower down.
     */
    private void initLayout(ViewHolder holder, int position) {
        ((RecyclerView.LayoutParams) holder.view.getLayoutParams()).topMargin = position == 0 ? OlisNumber.getPX(8) : 0;
        holder.mTopLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.mNormalLayout.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        @Bind(R.id.TopLayout)
        RelativeLayout mTopLayout;
        @Bind(R.id.TopImage)
        SimpleDraweeView mTopImage;
        @Bind(R.id.TopName)
        TextView mTopName;
        @Bind(R.id.TopAlbum)
        TextView mTopAlbum;
        @Bind(R.id.TopMusic)
        View mTopMusic;
        @Bind(R.id.NormalLayout)
        RelativeLayout mNormalLayout;
        @Bind(R.id.Image)
        SimpleDraweeView mImage;
        @Bind(R.id.Rank)
        TextView mRank;
        @Bind(R.id.Name)
        TextView mName;
        @Bind(R.id.Song)
        TextView mSong;
        @Bind(R.id.Album)
        TextView mAlbum;
        @Bind(R.id.Music)
        View mMusic;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
            JAVATool.initViewGroupFromXML(itemView);
        }

    }
}
