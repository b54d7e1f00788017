/*
 * Shows starred news items in a RecyclerView, one item_star_news row for each NewsStar.
 * onCreateViewHolder inflates a row, and its ViewHolder binds the views. onBindViewHolder then
 * fills in the title, date, summary and thumbnail for the position and attaches two click
 * handlers. The list is held by reference in the public newsList, so code that changes it must
 * notify the adapter itself. The Activity passed in must be a MainActivity, because the row click
 * casts to it.
 */
package com.jalridex.musicradio.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Fragment.NewsDetailFragment;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.ORM.NewsStar;
import com.jalridex.musicradio.R;

import java.util.List;

public class StarNewsRecyclerAdapter extends RecyclerView.Adapter<StarNewsRecyclerAdapter.ViewHolder> {

    private Activity activity;
    public List<NewsStar> newsList;

    public StarNewsRecyclerAdapter(Activity activity, List<NewsStar> newsList) {
        this.activity = activity;
        this.newsList = newsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_star_news, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        initLayout(holder, position);
        final NewsStar news = newsList.get(position);
        holder.mTitle.setText(news.title);
        // Keeps only the text before the first space, so a "yyyy-MM-dd HH:mm:ss" value shows just
        // its date part.
        holder.mTime.setText(news.publish_time.split(" ")[0]);
        holder.mContent.setText(news.summary);
        holder.mImage.setImageURI(Uri.parse(news.getImage_s_url()));
        // Tapping anywhere on the row pushes a NewsDetailFragment for this item onto
        // MainActivity's sliding stack.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)activity).addSlidingFragment(NewsDetailFragment.newInstance(news));
            }
        });
        // The star button sends API.DisLikeNews with no callback, so this adapter's list and row
        // are not changed here.
        holder.mStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                API.DisLikeNews(activity, news, null);
            }
        });
    }

    /**
     * Only the first row gets a top gap of 8 scaled by OlisNumber.getPX; every other row is reset to 0.
     */
    private void initLayout(ViewHolder holder, int position){
        ((RecyclerView.LayoutParams) holder.view.getLayoutParams()).topMargin = position==0 ? OlisNumber.getPX(8.0F) : 0;
    }

    @Override
    public int getItemCount() {
        // The count always follows newsList directly, so the list must not be null.
        return newsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root of the row, kept so initLayout can set its margin and the row click can attach to
         * the whole item.
         */
        View view;
        @Bind(R.id.Image)
        SimpleDraweeView mImage;
        @Bind(R.id.Title)
        TextView mTitle;
        @Bind(R.id.Time)
        TextView mTime;
        @Bind(R.id.Content)
        TextView mContent;
        @Bind(R.id.Star)
        View mStar;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
            JAVATool.initViewGroupFromXML(view);
        }
    }
}
