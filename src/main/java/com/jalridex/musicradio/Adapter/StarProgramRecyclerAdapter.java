/*
 * Shows starred radio programs in a RecyclerView, one item_star_program row for each ProgramStar.
 * For each bound row it loads the program's schedule items and DJs from the local database. It
 * then fills in the name, the first slot's time range, the DJ names and one or two avatars. Avatar
 * taps open DJDialog, and the star button calls API.DisLikeProgram. Holders are recycled, so every
 * bind first resets avatar visibility, and initLayout reapplies the margin and divider, keeping a
 * previous row's state from showing through.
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
import com.jalridex.java.lib.View.OnSingleClickListener;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Dialog.DJDialog;
import com.jalridex.musicradio.ORM.DJ;
import com.jalridex.musicradio.ORM.Program;
import com.jalridex.musicradio.ORM.ProgramItem;
import com.jalridex.musicradio.ORM.ProgramStar;
import com.jalridex.musicradio.R;

import java.util.List;

public class StarProgramRecyclerAdapter extends RecyclerView.Adapter<StarProgramRecyclerAdapter.ViewHolder> {

    private Activity activity;
    public List<ProgramStar> programStarList;

    public StarProgramRecyclerAdapter(Activity activity, List<ProgramStar> programStarList) {
        this.activity = activity;
        this.programStarList = programStarList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_star_program, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        initLayout(holder, position);

        final ProgramStar programStar = programStarList.get(position);
        // Schedule items are matched by pidx against this program's idx, and initProgram runs on
        // each one before any is read.
        List<ProgramItem> programItemList = ProgramItem.find(ProgramItem.class, "pidx = ?", programStar.idx);
        for (ProgramItem programItem : programItemList) {
            programItem.initProgram();
        }
        // With no schedule item, the row shows the name alone, clearing what a recycled holder
        // showed before.
        if (programItemList.isEmpty()) {
            holder.mProgramName.setText(programStar.name);
            holder.mProgramTime.setText("");
            holder.mName.setText("");
            holder.mDJAvatar.setVisibility(View.INVISIBLE);
            holder.mDJAvatar1.setVisibility(View.GONE);
            holder.mDJAvatar2.setVisibility(View.GONE);
        } else {
            // Only the first schedule item is shown: its slot supplies the time range and receives
            // the DJ list.
            ProgramItem programItem = programItemList.get(0);
            // Start each bind from the hidden state; the branches below reveal only the avatars
            // that apply.
            holder.mDJAvatar.setVisibility(View.INVISIBLE);
            holder.mDJAvatar1.setVisibility(View.GONE);
            holder.mDJAvatar2.setVisibility(View.GONE);

            // DJidxs is a comma-separated id list. For example, "3, 7" becomes {"3","7"}, and the
            // query becomes "... idx in (?,?)" with those two ids as its arguments.
            String[] djIdxs = splitIdxs(programStar.DJidxs);
            programItem.DJList = DJ.findWithQuery(DJ.class, "Select * from Dj where idx in (" + placeholders(djIdxs.length) + ")", djIdxs);
            if (!programItem.DJList.isEmpty()) {
                final DJ DJ1 = programItem.DJList.get(0);
                holder.mDJAvatar.setImageURI(Uri.parse(DJ1.getImage_url()));
                holder.mDJAvatar1.setImageURI(Uri.parse(DJ1.getImage_url()));

                holder.mName.setText(DJ1.name);
                // With two or more DJs, the single avatar stays invisible and the pair of avatars
                // shows the first two DJs. The name line joins both names with a full-width comma,
                // and any further DJs are not shown.
                if (programItem.DJList.size() > 1) {
                    holder.mDJAvatar1.setVisibility(View.VISIBLE);
                    holder.mDJAvatar2.setVisibility(View.VISIBLE);
                    final DJ DJ2 = programItem.DJList.get(1);
                    holder.mDJAvatar2.setImageURI(Uri.parse(DJ2.getImage_url()));
                    holder.mName.setText(DJ1.name + "，" + DJ2.name);
                    holder.mDJAvatar1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DJDialog.showInstance(activity, DJ1, JAVATool.getScreenShotBlur(activity), holder.mDJAvatar1);
                        }
                    });

                    holder.mDJAvatar2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DJDialog.showInstance(activity, DJ2, JAVATool.getScreenShotBlur(activity), holder.mDJAvatar2);
                        }
                    });
                } else {
                    // With exactly one DJ, only the single avatar is visible; tapping it opens
                    // that DJ's dialog over a blurred screenshot of the activity.
                    holder.mDJAvatar.setVisibility(View.VISIBLE);
                    holder.mDJAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DJDialog.showInstance(activity, DJ1, JAVATool.getScreenShotBlur(activity), holder.mDJAvatar);
                        }
                    });
                }
            } else
                holder.mName.setText("");

            holder.mProgramName.setText(programStar.name);
            // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string are "HH:mm", so the line reads
            // start — end in hours and minutes.
            holder.mProgramTime.setText(programItem.begin_time.substring(11, 16) + " — " + programItem.end_time.substring(11, 16));
        }
        // Builds a Program from this ProgramStar and sends API.DisLikeProgram with no callback, so
        // the row itself is not changed here.
        holder.mStar.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                API.DisLikeProgram(activity, new Program(programStar), null);
            }
        });
    }

    /**
     * Null gives an empty array; otherwise each comma-separated part is trimmed, so spaces around
     * ids never reach the query arguments.
     */
    private static String[] splitIdxs(String idxs) {
        if (idxs == null) return new String[0];
        String[] parts = idxs.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Returns count question marks joined by commas: 3 gives "?,?,?", and 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) builder.append(",");
            builder.append("?");
        }
        return builder.toString();
    }

    /**
     * The first row gets a top gap of 15 scaled by OlisNumber.getPX, and all others get 0. The
     * divider shows on every row but the last: with 4 items, positions 0 to 2 show it and position
     * 3 hides it.
     */
    private void initLayout(final ViewHolder holder, int position){
        ((RecyclerView.LayoutParams) holder.view.getLayoutParams()).topMargin = position==0 ? OlisNumber.getPX(15.0F) : 0;
        holder.mLine.setVisibility(position< getItemCount()-1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return programStarList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        @Bind(R.id.Image)
        SimpleDraweeView mDJAvatar;
        @Bind(R.id.DJAvatar1)
        SimpleDraweeView mDJAvatar1;
        @Bind(R.id.DJAvatar2)
        SimpleDraweeView mDJAvatar2;
        @Bind(R.id.Name)
        TextView mName;
        @Bind(R.id.ProgramName)
        TextView mProgramName;
        @Bind(R.id.ProgramTime)
        TextView mProgramTime;
        @Bind(R.id.Star)
        View mStar;
        @Bind(R.id.Line)
        View mLine;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
            JAVATool.initViewGroupFromXML(view);
        }
    }
}
