/*
 * Rotates advertisement banners in a Fresco drawee view for one placement. start loads all stored
 * ads, hides the view with zero height and posts NextRun. Each run checks the ad at position: if
 * its time window and placement fit and it differs from the ad on screen, the view grows, the
 * banner loads and the next run waits show_time seconds; otherwise it moves on at once. A full
 * round of misses ends the loop and leaves the last ad in place, and stop cancels any pending run.
 */
package com.jalridex.musicradio.View;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.java.lib.Tool.GlobalTimeTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.java.lib.View.OnSingleClickListener;
import com.jalridex.musicradio.Dialog.ADDialog;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.ORM.Advertisement;
import com.jalridex.musicradio.Umeng;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ADImage
        extends SimpleDraweeView {

    /**
     * Tied to the Looper of the thread that builds the view, so NextRun runs on that thread.
     */
    private final Handler handler = new Handler();
    private String location_type;
    /**
     * Set to this by start; until then NextRun does nothing.
     */
    private ADImage adImage;
    private int position;
    /**
     * Counts ads checked since the last one was shown; when it reaches adList.size() the loop
     * ends.
     */
    private int searchCount;
    private List<Advertisement> adList;
    private Advertisement nowAd;
    private final Runnable NextRun = new Runnable() {

        @Override
        public void run() {
            if (adImage != null) {
                int go_next_second = 0;

                if (adList != null && !adList.isEmpty()) {
                    Advertisement advertisement = adList.get(position);
                    if (isCanShow(advertisement)) {
                        searchCount = 0;
                        if (advertisement.equals(nowAd)) {
                            return;
                        } else {
                            nowAd = advertisement;
                        }
                        adImage.getLayoutParams().height = OlisNumber.getPX(50);
                        initAdImage();
                        // A non-numeric show_time throws NumberFormatException here. With two
                        // showable ads A and B and show_time "5", A is shown and position moves to
                        // 1, B follows 5 s later, then A again.
                        go_next_second = Integer.parseInt(advertisement.show_time);
                    } else {
                        // Stop once every ad has been checked without one to show
                        if (searchCount == adList.size()) {
                            // With a single ad, showing it leaves searchCount at 1. The next run
                            // finds it equal to nowAd, and 1 == size ends the loop with that ad
                            // kept.
                            return;
                        }
                    }

                    goNext();

                    // A skipped ad leaves the delay at 0, so the next candidate is tried on the
                    // next message.
                    handler.postDelayed(this, go_next_second * 1000);
                }
            }
        }

    };

    public ADImage(Context context) {
        super(context);
    }

    public ADImage(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public ADImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ADImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void start(String location_type) {
        this.location_type = location_type;
        adImage = this;
        // The view stays hidden until an ad is shown; layout params must already exist, or this
        // line throws.
        adImage.getLayoutParams().height = 0;
        adList = Advertisement.listAll(Advertisement.class);
        nowAd = null;
        position = 0;
        searchCount = 0;

        // With an empty placement the fields are reset, but no run is posted.
        if (JAVATool.isStringEmpty(location_type)) {
            return;
        }

        handler.post(NextRun);
    }

    public void stop() {
        // Removes only pending runs; the view keeps its height and current banner.
        handler.removeCallbacks(NextRun);
    }

    private void initAdImage() {
        setImageURI(Uri.parse(nowAd.getBanner_url()));

        // The listener reads nowAd at click time, so it acts on whichever ad is on screen then.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (MainActivity.mMainActivity != null) {

                    Umeng.sendEvent(MainActivity.mMainActivity, "AD", "click", nowAd.idx + ", " + nowAd.name);

                    // Type "1" passes nowAd.link to JAVATool.intentToWeb and type "2" opens
                    // ADDialog; any other type only sends the click event.
                    switch (nowAd.show_type) {
                        case "1":
                            JAVATool.intentToWeb(MainActivity.mMainActivity, nowAd.link);
                            break;
                        case "2":
                            ADDialog.showInstance(MainActivity.mMainActivity, nowAd);
                            break;
                    }
                }
            }
        });
    }

    private boolean isCanShow(Advertisement advertisement) {
        Date now = GlobalTimeTool.getGlobalTimeDate(-1L);
        Date begin = GlobalTimeTool.getGlobalTimeDate(advertisement.begin_time);
        Date end = GlobalTimeTool.getGlobalTimeDate(advertisement.end_time);

        // The bounds are exclusive, so an ad is skipped at exactly its begin or end time.
        return now.after(begin) && now.before(end) &&
                isLocationType(advertisement) &&
                !advertisement.equals(nowAd);
    }

    private boolean isLocationType(Advertisement advertisement) {
        if (advertisement.location_type.contains(";")) {
            // Placements must match whole entries: "home;player" matches "player" but not "play".
            return Arrays.asList(advertisement.location_type.split(";")).contains(location_type);
        } else {
            return advertisement.location_type.equals(location_type);
        }
    }

    private void goNext() {
        searchCount++;

        if (++position >= adList.size()) {
            position = 0;
        }
    }
}
