/*
 * Renders one RecyclerView row per ProgramItem: the start hour, up to two DJ avatars that open a
 * DJDialog, an info line joining the program and DJ names, and a star toggle. The star's state
 * comes from the local ProgramStar table, queried by the program's idx on bind and again on each
 * tap. A tap updates the star at once and then calls API.LikeProgram or API.DisLikeProgram, whose
 * callback sets it again from the response.
 */
package com.jalridex.musicradio.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.java.lib.View.OnSingleClickListener;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Dialog.DJDialog;
import com.jalridex.musicradio.ORM.DJ;
import com.jalridex.musicradio.ORM.ProgramItem;
import com.jalridex.musicradio.ORM.ProgramStar;
import com.jalridex.musicradio.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramRecyclerAdapter extends RecyclerView.Adapter<ProgramRecyclerAdapter.ViewHolder> {

    private Activity activity;
    private List<ProgramItem> programItemList;

    public ProgramRecyclerAdapter(Activity activity, List<ProgramItem> itemList) {
        this.activity = activity;
        programItemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ProgramItem programItem = programItemList.get(position);
        // initProgram runs on every bind, before program and DJList are read below.
        programItem.initProgram();

        // Takes characters 11 and 12, which hold the hour in a "yyyy-MM-dd HH:mm:ss" value, so a
        // begin time ending in 06:00:00 shows "06"; a string shorter than 13 characters throws.
        holder.mStartTime.setText(programItem.begin_time.substring(11, 13));
        // Both avatars are hidden first because holders are recycled; otherwise a row with fewer
        // DJs would keep avatars from an earlier row.
        holder.mDJAvatar1.setVisibility(View.GONE);
        holder.mDJAvatar2.setVisibility(View.GONE);
        if (programItem.DJList != null && !programItem.DJList.isEmpty()) {
            holder.mDJAvatar1.setVisibility(View.VISIBLE);
            final DJ DJ1 = programItem.DJList.get(0);
            holder.mDJAvatar1.setImageURI(Uri.parse(DJ1.getImage_url()));
            holder.mDJAvatar1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The blurred screenshot is taken at tap time, and the tapped avatar is passed
                    // along to the dialog.
                    DJDialog.showInstance(activity, DJ1, JAVATool.getScreenShotBlur(activity), holder.mDJAvatar1);
                }
            });
            // Only the first two DJs are shown; any further entries in DJList are ignored.
            if (programItem.DJList.size() > 1) {
                holder.mDJAvatar2.setVisibility(View.VISIBLE);
                final DJ DJ2 = programItem.DJList.get(1);
                holder.mDJAvatar2.setImageURI(Uri.parse(DJ2.getImage_url()));
                // The program name is followed by a dash, and the two DJ names are separated by a
                // full-width comma.
                holder.mInfo.setText(programItem.program.name + " — " + DJ1.name + "，" + DJ2.name);
                holder.mDJAvatar2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DJDialog.showInstance(activity, DJ2, JAVATool.getScreenShotBlur(activity), holder.mDJAvatar2);
                    }
                });
            } else {
                holder.mInfo.setText(programItem.program.name + " — " + DJ1.name);
            }
        } else {
            holder.mInfo.setText(programItem.program.name);
        }

        holder.mStar.setSelected(isProgramStar(programItem.program.idx));
        holder.mStar.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The stored state is read again at tap time instead of from the view, so the
                // choice follows the ProgramStar table.
                if (isProgramStar(programItem.program.idx)) {
                    holder.mStar.setSelected(false);
                    API.DisLikeProgram(activity, programItem.program, new JsonTool.OnJsonSuccessListener() {
                        @Override
                        public void onSuccess(JSONObject json) throws JSONException {
                            // Skips the update when mStar has been cleared, as unbind does.
                            if (holder.mStar != null) {
                                holder.mStar.setSelected(!JAVATool.isJsonCode500(json));
                            }
                        }
                    });
                } else {
                    // If the user is not logged in, the star stays unselected.
                    holder.mStar.setSelected(API.isLogin(activity));
                    API.LikeProgram(activity, programItem.program, new JsonTool.OnJsonSuccessListener() {
                        @Override
                        public void onSuccess(JSONObject json) throws JSONException {
                            if (holder.mStar != null) {
                                holder.mStar.setSelected(JAVATool.isJsonCode500(json));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Counts rows whose idx column equals programIDX; any match, including duplicates, counts as
     * starred.
     */
    private boolean isProgramStar(String programIDX) {
        return ProgramStar.count(ProgramStar.class, "idx = ?", new String[]{programIDX}) > 0;
    }

    @Override
    public int getItemCount() {
        return programItemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        @Bind(R.id.StartTime)
        TextView mStartTime;
        @Bind(R.id.DJAvatar1)
        SimpleDraweeView mDJAvatar1;
        @Bind(R.id.DJAvatar2)
        SimpleDraweeView mDJAvatar2;
        @Bind(R.id.Info)
        TextView mInfo;
        @Bind(R.id.Star)
        ImageView mStar;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
            JAVATool.initViewGroupFromXML(itemView);
        }
    }
}
