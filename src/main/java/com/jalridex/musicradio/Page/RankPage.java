/*
 * Shows one rank list: the position from the fragment's arguments goes to API.GetRank, and each
 * JSON object of the answer becomes a Rank through Gson, handed to a RankRecyclerAdapter.
 * onCreateView builds the view, sends the request and registers for MenuEvents; onDestroyView
 * unregisters before it unbinds the views. While no adapter is set, a MenuEvent for the rank page
 * sends the request again, so a list whose first request had nothing to show can still load later.
 */
package com.jalridex.musicradio.Page;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalridex.java.lib.RecyclerView.OlisLayoutManager;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Adapter.RankRecyclerAdapter;
import com.jalridex.musicradio.Event.MenuEvent;
import com.jalridex.musicradio.Fragment.HomeFragment;
import com.jalridex.musicradio.Model.Rank;
import com.jalridex.musicradio.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * One rank list; its position in RankPagerAdapter is the type asked from the rank_url.
 */
public class RankPage extends Fragment {
    @Bind(R.id.RankRecyclerView)
    RecyclerView mRankRecyclerView;

    /**
     * Stays 0 when no arguments were set; newInstance stores it under the "position" key that
     * onCreate reads back.
     */
    private int position;

    public static RankPage newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);

        RankPage fragment = new RankPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_rank, container, false);
        // Must run before the layout manager is set, since binding is what fills
        // mRankRecyclerView.
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);
        mRankRecyclerView.setLayoutManager(new OlisLayoutManager(getActivity()));
        initData();
        // Registered only once the view exists, because the event handler reads mRankRecyclerView
        // straight away.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the unbind means no MenuEvent handler can run while
        // mRankRecyclerView is already null.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The rank page opened: a list still missing is asked for again (on the first start the pages
     * are made before GetBasicData has stored the rank_url).
     */
    @Subscribe
    public void onEventMainThread(MenuEvent menuEvent) {
        if (menuEvent.page == HomeFragment.Page_Rank && mRankRecyclerView.getAdapter() == null) {
            initData();
        }
    }

    private void initData() {
        API.GetRank(getActivity(), position, new API.OnJsonArraySuccessListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) throws JSONException {
                // The answer can come after the view is unbound; then there is nothing to fill.
                if (mRankRecyclerView != null) {
                    Gson gson = new Gson();
                    ArrayList<Rank> rankList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into text and parsed by Gson, which matches
                        // JSON keys to field names, so image_url and image_url_s fill Rank's
                        // private fields too.
                        rankList.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), Rank.class));
                    }
                    // Once an adapter is set, MenuEvents stop triggering reloads.
                    mRankRecyclerView.setAdapter(new RankRecyclerAdapter(getActivity(), rankList));
                }
            }
        });
    }
}
