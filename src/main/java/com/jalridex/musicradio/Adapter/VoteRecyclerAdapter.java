/*
 * Lists the songs of one Vote in a RecyclerView and lets a logged-in user vote for them. Each row
 * shows a song's picture, singer, name, album and publisher, plus a vote button whose selected
 * state and label come from setVote. The user's votes so far live in vote.user_votes.detail.
 * isVoted scans that list, the click handler compares its size with vote.vcount, and an accepted
 * request adds to it and redraws the row. The Activity must be a MainActivity, because voting
 * shows its loading indicator.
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
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Dialog.ChooseDialog;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.Model.Song;
import com.jalridex.musicradio.Model.UserVote;
import com.jalridex.musicradio.Model.Vote;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.Umeng;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteRecyclerAdapter extends RecyclerView.Adapter<VoteRecyclerAdapter.ViewHolder> {

    private Activity activity;
    private Vote vote;

    public VoteRecyclerAdapter(Activity activity, Vote vote) {
        this.activity = activity;
        this.vote = vote;
    }

    @Override
    public VoteRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoteRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote, parent, false));
    }

    @Override
    public void onBindViewHolder(final VoteRecyclerAdapter.ViewHolder holder, int position) {
        initLayout(holder, position);
        // Rows map one-to-one onto vote.songs, which also sets getItemCount.
        final Song song = vote.songs.get(position);
        holder.mImage.setImageURI(Uri.parse(song.getImage_url_s()));
        holder.mName.setText(song.singer);
        holder.mSong.setText(song.name);
        holder.mAlbum.setText("专辑：" + song.album);
        holder.mPublisher.setText("发行：" + song.publisher);

        // The button state is set on every bind, so a recycled row reflects this song rather than
        // the one shown before.
        setVote(holder, song);
        holder.mVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When API.checkLogin returns false, the tap goes no further.
                if (!API.checkLogin(activity))
                    return;

                // A tap on a song the user has already voted for does nothing.
                if (!isVoted(song)) {
                    int voteCount = vote.user_votes.detail.size();
                    // Voting is allowed while the recorded count is below vcount. With vcount 3
                    // and two votes recorded, the confirm dialog opens; with three, the
                    // out-of-votes dialog shows instead.
                    if (voteCount < vote.vcount)
                        ChooseDialog.showInstance(activity, "提醒",
                                "此次投票每人每天限投 vcount 票，确定要投给 singer — name 嘛？"
                                        .replace("vcount", vote.vcount + "")
                                        .replace("singer", song.singer)
                                        .replace("name", song.name),
                                new ChooseDialog.OnToDoListener() {
                                    @Override
                                    public void onToDo() {
                                        // On confirmation, an analytics event carrying the vote
                                        // and song ids is sent, the loading view is shown and the
                                        // vote request goes out.
                                        Umeng.sendEvent(activity, "Rank", "vote", vote.idx + ", " + song.sidx);
                                        ((MainActivity) activity).showLoading();
                                        API.VoteSong(activity, vote.idx, song.sidx, new JsonTool.OnJsonSuccessListener() {
                                            @Override
                                            public void onSuccess(JSONObject response) throws JSONException {
                                                // Only when JAVATool.isJsonCode500 returns true for
                                                // the response is the vote recorded locally and the
                                                // button redrawn; otherwise the list and row stay as
                                                // they were.
                                                if (JAVATool.isJsonCode500(response)) {
                                                    vote.user_votes.detail.add(new UserVote(song.sidx));
                                                    setVote(holder, song);
                                                }
                                            }
                                        });
                                    }
                                });
                    else
                        ChooseDialog.showInstance(activity, "提醒", "今天的票数用完喽，明天再来为喜欢的偶像投票吧！", null);
                }
            }
        });
    }

    /**
     * The selected state and the label both come from one isVoted check, so they always agree.
     */
    private void setVote(VoteRecyclerAdapter.ViewHolder holder, Song song){
        boolean isVote = isVoted(song);
        holder.mVote.setSelected(isVote);
        if (isVote) holder.mVote.setText("已投票");
        else holder.mVote.setText("投TA一票");
    }

    /**
     * A linear scan comparing song ids with equals; an empty detail list means nothing has been
     * voted for yet.
     */
    private boolean isVoted(Song song){
        for (UserVote userVote : vote.user_votes.detail){
            if (userVote.sidx.equals(song.sidx)){
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first row gets a top gap of 10 scaled by OlisNumber.getPX; others are reset to 0.
     */
    private void initLayout(ViewHolder holder, int position) {
        ((RecyclerView.LayoutParams) holder.view.getLayoutParams()).topMargin = position == 0 ? OlisNumber.getPX(10.0F) : 0;
    }

    @Override
    public int getItemCount() {
        return vote.songs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        @Bind(R.id.Image)
        SimpleDraweeView mImage;
        @Bind(R.id.Name)
        TextView mName;
        @Bind(R.id.Song)
        TextView mSong;
        @Bind(R.id.Album)
        TextView mAlbum;
        @Bind(R.id.Publisher)
        TextView mPublisher;
        @Bind(R.id.Vote)
        TextView mVote;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
            JAVATool.initViewGroupFromXML(view);
        }
    }
}
