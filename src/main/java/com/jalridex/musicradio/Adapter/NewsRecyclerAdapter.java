/*
 * Supplies RecyclerView rows for a list of NewsStar items. Each row shows an image loaded through
 * Fresco, the title, the date part of the publish time and the summary. Before that, initLayout
 * adjusts the row's margins so the first row is pushed down by a caller-chosen offset and the last
 * row is padded at the bottom. Tapping a row either calls MainActivity.MenuNews or opens a
 * NewsDetailFragment, depending on the home fragment's radio layout alpha.
 */
package com.jalridex.musicradio.Adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.java.lib.View.OnSingleClickListener;
import com.jalridex.musicradio.Fragment.NewsDetailFragment;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.ORM.NewsStar;
import com.jalridex.musicradio.R;

import java.util.ArrayList;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ViewHolder> {
    private Activity activity;
    public ArrayList<NewsStar> newsList;

    /**
     * Top margin in pixels for row 0; it also feeds the last row's bottom padding.
     */
    private int firstTopMargin;

    public NewsRecyclerAdapter(Activity activity, ArrayList<NewsStar> newsList, int firstTopMargin) {
        this.activity = activity;
        this.newsList = newsList;
        this.firstTopMargin = firstTopMargin;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        initLayout(holder, position);

        final NewsStar news = newsList.get(position);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(news.getImage_s_url()))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    // Animated images arrive with a non-null Animatable, which is started here so
                    // they play on their own; static images pass null.
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        if (anim != null) {
                            anim.start();
                        }
                    }
                })
                .build();
        holder.mImage.setController(controller);

        holder.mTitle.setText(news.title);
        // Keeps only the text before the first space, so a value like "yyyy-MM-dd HH:mm:ss" shows
        // just the date; a string with no space is shown whole.
        holder.mTime.setText(news.publish_time.split(" ")[0]);
        holder.mContent.setText(news.summary);
        holder.view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The activity must be a MainActivity or this cast throws. The alpha test is
                // exact: only a fully opaque radio layout routes the tap to MenuNews.
                if (((MainActivity) activity).mHomeFragment.mRadioLayout.getAlpha() == 1) {
                    ((MainActivity) activity).MenuNews();
                } else {
                    ((MainActivity) activity).addSlidingFragment(NewsDetailFragment.newInstance(news));
                }
            }
        });

    }

    /**
     * Margins are reset on every bind because holders are recycled, so a holder that was row 0
     * loses its top margin when reused further down. Each row gets getPX(6) of bottom spacing. The
     * last row adds the larger of the small player height and firstTopMargin minus getPX(156) for
     * each other row; with 4 rows that second term is firstTopMargin - 3 * getPX(156).
     */
    private void initLayout(ViewHolder holder, int position) {
        ((RecyclerView.LayoutParams) holder.view.getLayoutParams()).topMargin = position == 0 ? firstTopMargin : 0;
        ((RecyclerView.LayoutParams) holder.view.getLayoutParams()).bottomMargin = OlisNumber.getPX(6) + (position == getItemCount() - 1 ? Math.max(
                OlisNumber.getPX(activity.getResources().getDimension(R.dimen.SmallPlayerHeight)),
                firstTopMargin -
                        (getItemCount() - 1) * OlisNumber.getPX(156)) : 0);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        @Bind(R.id.Image)
        SimpleDraweeView mImage;
        @Bind(R.id.Title)
        TextView mTitle;
        @Bind(R.id.Time)
        TextView mTime;
        @Bind(R.id.Content)
        TextView mContent;


        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
            JAVATool.initViewGroupFromXML(itemView);
        }

    }
}
