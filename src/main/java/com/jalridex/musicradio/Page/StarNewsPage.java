/*
 * Lists the starred news stored in the local database, each with its images, and shows the empty
 * view when there are none. NewsStarEvent posts keep the adapter's list in step: a newly starred
 * item is added at the top and an unstarred one is removed. A login status change reloads the
 * whole list from the database.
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

import com.jalridex.java.lib.RecyclerView.OlisLayoutManager;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.musicradio.Adapter.StarNewsRecyclerAdapter;
import com.jalridex.musicradio.Event.LoginStatusChangeEvent;
import com.jalridex.musicradio.Event.NewsStarEvent;
import com.jalridex.musicradio.ORM.Images;
import com.jalridex.musicradio.ORM.NewsStar;
import com.jalridex.musicradio.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StarNewsPage extends Fragment {
    @Bind(R.id.StarNewsRecyclerView)
    RecyclerView mStarNewsRecyclerView;
    @Bind(R.id.Empty)
    View mEmpty;

    private StarNewsRecyclerAdapter adapter;
    private EventBus mEventBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_star_news, container, false);
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        initRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initRecyclerView() {
        mStarNewsRecyclerView.setLayoutManager(new OlisLayoutManager(getActivity()));
        adapter = new StarNewsRecyclerAdapter(getActivity(), getNewsStarList());
        mStarNewsRecyclerView.setAdapter(adapter);
    }

    /**
     * Reads every stored NewsStar and attaches the images whose nidx matches its idx. It also sets
     * the empty view's visibility, so the views must be bound before it runs.
     */
    private List<NewsStar> getNewsStarList() {
        List<NewsStar> newsList = NewsStar.listAll(NewsStar.class);
        for (NewsStar news : newsList) {
            news.images = Images.find(Images.class, "nidx = ?", news.idx);
        }
        mEmpty.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
        return newsList;
    }


    @Subscribe
    public void onEventMainThread(NewsStarEvent newsStarEvent) {
        if (adapter != null) {
            if (newsStarEvent.isStar){
                // New stars go first. Removal relies on NewsStar equality to find the matching
                // entry in the list.
                adapter.newsList.add(0, newsStarEvent.news);
            } else {
                adapter.newsList.remove(newsStarEvent.news);
            }

            adapter.notifyDataSetChanged();
            mEmpty.setVisibility(adapter.newsList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Sticky, so an earlier login event is delivered during register. That happens before
     * initRecyclerView runs, and initRecyclerView then builds this adapter again.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(LoginStatusChangeEvent loginStatusChangeEvent) {
        adapter = new StarNewsRecyclerAdapter(getActivity(), getNewsStarList());
        mStarNewsRecyclerView.setAdapter(adapter);
    }

}
