/*
 * Shows a list of chat messages in a RecyclerView, one inflated row per Msg. Every row carries a
 * layout for other people's messages and one for the user's own replies, and binding shows only
 * the one matching msg.isReply. The message list is held by reference, and both addMsg and
 * updateMsg trigger a full rebind through notifyDataSetChanged.
 */
package com.jalridex.musicradio.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.musicradio.Model.Msg;
import com.jalridex.musicradio.R;

import java.util.ArrayList;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Public and shared with whoever passed it in, so changes made here or by the caller show up
     * at the next rebind.
     */
    public ArrayList<Msg> msgList;

    public ChatRecyclerAdapter(final Activity activity,ArrayList<Msg> msgList) {
        this.activity=activity;
        this.msgList=msgList;
    }

    /**
     * Appends to the same list object the adapter holds, so the caller's list grows too, then
     * redraws every row rather than only the new one.
     */
    public void addMsg(Msg msg){
        msgList.add(msg);
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list reference; later addMsg calls append to this new list, not the old one.
     */
    public void updateMsg(ArrayList<Msg> msgList){
        this.msgList=msgList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_detail_and_chat,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Msg msg=msgList.get(position);

        // All three layouts are hidden first because a recycled holder may still show the layout
        // chosen for an earlier message; mNewsLayout is never made visible here.
        holder.mNewsLayout.setVisibility(View.GONE);
        holder.mMsgLayout.setVisibility(View.GONE);
        holder.mMyLayout.setVisibility(View.GONE);
        // Only the last row hides its divider, e.g. with 3 messages positions 0 and 1 show it and
        // position 2 does not.
        holder.mChatDivider.setVisibility(position!=getItemCount()-1?View.VISIBLE:View.GONE);

        // A non-reply message fills the other-person layout; a reply fills the user's own layout.
        if(!msg.isReply){
            holder.mMsgLayout.setVisibility(View.VISIBLE);
            holder.mMsgAvatar.setImageURI(Uri.parse(msg.getHead_image()));
            holder.mMsgName.setText(msg.name);
            // Shows only the text before the first space, e.g. "a b" becomes "a"; a value with no
            // space is shown whole, and a null post_time throws.
            holder.mMsgTime.setText(msg.post_time.split(" ")[0]);
            holder.mMsgContent.setText(msg.content);
        }else {
            holder.mMyLayout.setVisibility(View.VISIBLE);
            holder.mMyAvatar.setImageURI(Uri.parse(msg.getHead_image()));
            holder.mMyName.setText(msg.name);
            holder.mMyTime.setText(msg.post_time.split(" ")[0]);
            holder.mMyContent.setText(msg.content);
        }
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching ViewBinder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.NewsLayout)       LinearLayout      mNewsLayout;

        @Bind(R.id.MsgLayout)        LinearLayout      mMsgLayout;
        @Bind(R.id.MsgAvatar)        SimpleDraweeView  mMsgAvatar;
        @Bind(R.id.MsgName)          TextView          mMsgName;
        @Bind(R.id.MsgTime)          TextView          mMsgTime;
        @Bind(R.id.MsgContent)       TextView          mMsgContent;

        @Bind(R.id.MyLayout)         RelativeLayout    mMyLayout;
        @Bind(R.id.MyAvatar)         SimpleDraweeView  mMyAvatar;
        @Bind(R.id.MyName)           TextView          mMyName;
        @Bind(R.id.MyTime)           TextView          mMyTime;
        @Bind(R.id.MyContent)        TextView          mMyContent;

        @Bind(R.id.ChatDivider)      View              mChatDivider;



        View view;

        public ViewHolder(View view) {
            super(view);
            this.view=view;
            // Binding has to run before the adapter reads the fields; until then every field is
            // null.
            ButterKnife.bind(this,view);
            JAVATool.initViewGroupFromXML(view);
        }

    }
}
