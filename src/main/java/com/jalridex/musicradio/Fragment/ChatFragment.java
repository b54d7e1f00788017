/*
 * Shows the messages for the current program in a pull-to-refresh list and lets the user post a
 * new one. onCreateView binds the views, sets up the text watcher, refresh handler and layout
 * manager, and then starts the first fetch with the spinner shown. initDataFromAPI rebuilds the
 * whole list from the response, creating the adapter on the first success and updating it
 * afterwards. Send posts the text; on success it appends the message locally, or, if no list
 * exists yet, fetches the list again.
 */
package com.jalridex.musicradio.Fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalridex.java.lib.RecyclerView.OlisLayoutManager;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Adapter.ChatRecyclerAdapter;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.Model.Msg;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.Umeng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends OlisFragment {
    @Bind(R.id.Empty)
    View mEmpty;
    @Bind(R.id.ChatSwipeRefreshLayout)
    SwipeRefreshLayout mChatSwipeRefreshLayout;
    @Bind(R.id.ChatRecyclerView)
    RecyclerView mChatRecyclerView;
    @Bind(R.id.ChatEdit)
    EditText mChatEdit;
    @Bind(R.id.Send)
    View mSend;

    /**
     * Null until the first successful fetch; Send and initDataFromAPI both branch on this.
     */
    private ChatRecyclerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, layout);
        JAVATool.initViewGroupFromXML(layout);
        initLayout();
        firstInitData();
        return layout;
    }

    private void initLayout() {

        mChatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mSend can already be null if the text changes after the views are unbound.
                if (mSend != null)
                    mSend.setSelected(mChatEdit.getText().toString().length() > 0);
            }
        });
        mChatSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        mChatSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDataFromAPI();
            }
        });/*SetRefreshView*/
        mChatRecyclerView.setLayoutManager(new OlisLayoutManager(getActivity()));
    }

    private void firstInitData() {
        TypedValue tv = new TypedValue();
        // The action bar height is resolved from the theme, so the spinner's resting position sits
        // below the bar rather than under it.
        getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
        mChatSwipeRefreshLayout.setProgressViewOffset(false, 0,
                getResources().getDimensionPixelSize(tv.resourceId));
        // Setting refreshing from code does not fire onRefresh, so the fetch is started explicitly
        // on the next line.
        mChatSwipeRefreshLayout.setRefreshing(true);
        initDataFromAPI();
    }

    private void initDataFromAPI() {
        API.GetCurrentProgramMsg(getActivity(), 0, new JsonTool.OnJsonSuccessListener() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                // The response can arrive after the fragment is gone, so nothing touches views
                // unless isAlive holds.
                if (isAlive()) {
                    if (JAVATool.isJsonCode500(json)) {
                        JSONArray jsonArray = json.optJSONArray("data");
                        ArrayList<Msg> data = new ArrayList<>();
                        Gson gson = new Gson();
                        // Each message is put at index 0 and its replies at index 1, which
                        // reverses both orders. For example, server data [A with replies r1,r2; B]
                        // gives [A], [A,r1], [A,r2,r1], then [B,A,r2,r1].
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Msg msg = gson.fromJson(
                                    jsonArray.optJSONObject(i).toString(), Msg.class);
                            data.add(0, msg);
                            if (msg.reply != null)
                                for (Msg replyMsg : msg.reply)
                                    data.add(1, replyMsg.setReply());/*ToReverse*/
                        }
                        if (adapter == null) {
                            adapter = new ChatRecyclerAdapter(getActivity(), data);
                            mChatRecyclerView.setAdapter(adapter);
                        } else {
                            adapter.updateMsg(data);
                        }
                        // The empty view depends on the server array, not on the built list, so
                        // replies alone never count.
                        mEmpty.setVisibility(jsonArray.length() == 0 ? View.VISIBLE : View.GONE);
                    }
                    // The spinner stops whether or not isJsonCode500 accepted the response.
                    mChatSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.Send)
    public void Send() {
        if (!JAVATool.isStringAllEmpty(mChatEdit)) {
            JAVATool.hideKeyboard(getActivity());
            // The text is captured before the field is cleared, so the success callback posts and
            // shows the same content.
            final String content = mChatEdit.getText().toString();
            mChatEdit.setText("");
            API.SendMsg(getActivity(), content,
                    new JsonTool.OnJsonSuccessListener() {
                        @Override
                        public void onSuccess(JSONObject json) throws JSONException {
                            if (isAlive() && JAVATool.isJsonCode500(json)) {
                                // Before the first list came there is no adapter: the list is
                                // fetched, the new message with it.
                                if (adapter == null) {
                                    initDataFromAPI();
                                    return;
                                }
                                // On success the message is appended locally without a refetch,
                                // and the list scrolls to the new last item.
                                adapter.addMsg(new Msg(getActivity(), content));
                                mChatRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                mEmpty.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    @Override
    public void setNav() {
        Umeng.sendScreenView("留言页");
        ((MainActivity) getActivity()).mNavBar.showLeftBack().showTitle("节目留言").showRightNull();
    }
}
