/*
 * Shows coupons as gift cards in a RecyclerView. Binding first sets the row's top margin, then
 * fills the date, image, title and content from the Coupon at that position. A tap opens a
 * GiftDetailFragment for that coupon through MainActivity. The image loads through a Fresco
 * controller that starts animated images once they are ready.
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
import com.jalridex.musicradio.Fragment.GiftDetailFragment;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.ORM.Coupon;
import com.jalridex.musicradio.R;

import java.util.ArrayList;

public class GiftRecyclerAdapter extends RecyclerView.Adapter<GiftRecyclerAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<Coupon> couponList;

    public GiftRecyclerAdapter(final Activity activity,ArrayList<Coupon> couponList) {
        this.activity=activity;
        this.couponList=couponList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Runs first so the margin is right before the content is filled in.
        initLayout(holder, position);
        final Coupon coupon=couponList.get(position);

        // Keeps only the text before the first space of begin_time; a value with no space is shown
        // whole.
        holder.mTime.setText(coupon.begin_time.split(" ")[0]);

        Uri imageUri;
        // The first entry of images is used only when there are two or more; with zero or exactly
        // one image, the coupon's own image URL is used.
        if(coupon.images != null && coupon.images.size() > 1)
            imageUri=Uri.parse(coupon.images.get(0).getImage_url());
        else
            imageUri=Uri.parse(coupon.getImage_url());

        // start animated images (e.g. GIFs) as soon as they are loaded
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imageUri).setControllerListener(new BaseControllerListener<ImageInfo>(){
            // Fresco passes a null animatable for still images, so only animated ones are started.
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if(animatable != null)
                    animatable.start();
            }
        }).build();

        // A new controller replaces the one from a recycled holder, so an earlier row's image
        // request is not reused.
        holder.mImage.setController(controller);
        holder.mTitle.setText(coupon.title);
        holder.mContent.setText(coupon.content);

        // A new listener is set on every bind so the captured coupon matches this row; the cast
        // requires the adapter's activity to be a MainActivity, otherwise a tap throws
        // ClassCastException.
        holder.view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity)activity).addSlidingFragment(GiftDetailFragment.newInstance(coupon));
            }
        });
    }

    /**
     * Row 0 gets the value OlisNumber.getPX returns for 15f as its top margin, and every other row
     * gets 0. The explicit 0 matters because a recycled holder last used at position 0 would
     * otherwise keep its margin.
     */
    private void initLayout(final ViewHolder holder,int position) {
        RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) holder.view.getLayoutParams();
        params.topMargin=position==0? OlisNumber.getPX(15f):0;
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.Time)        TextView          mTime;
        @Bind(R.id.Image)       SimpleDraweeView  mImage;
        @Bind(R.id.Title)       TextView          mTitle;
        @Bind(R.id.Content)     TextView          mContent;

        /**
         * Root view of the row, used for layout params and the click listener.
         */
        View view;

        public ViewHolder(View view) {
            super(view);
            this.view=view;
            ButterKnife.bind(this,view);
            JAVATool.initViewGroupFromXML(view);
        }

    }
}
