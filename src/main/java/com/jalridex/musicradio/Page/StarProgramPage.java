/*
 * Shows the stored starred programs in a list and keeps that list in step with star and login
 * events. On view creation the views are bound, the fragment registers on the default EventBus,
 * and the adapter is filled from every ProgramStar row. Star events then edit the adapter's list
 * in place, while a login change rebuilds the adapter from storage. mEmpty is visible whenever the
 * list is empty, and registration lasts from onCreateView to onDestroyView.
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
import com.jalridex.musicradio.Adapter.StarProgramRecyclerAdapter;
import com.jalridex.musicradio.Event.LoginStatusChangeEvent;
import com.jalridex.musicradio.Event.ProgramStarEvent;
import com.jalridex.musicradio.ORM.ProgramStar;
import com.jalridex.musicradio.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StarProgramPage extends Fragment {
    private EventBus mEventBus;
    private StarProgramRecyclerAdapter adapter;

    @Bind(R.id.StarProgramRecyclerView)
    RecyclerView mStarProgramRecyclerView;
    @Bind(R.id.Empty)
    View mEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_star_program, container, false);
        // Binding must come before register below, because the sticky login event can be delivered
        // during register and its handler uses mStarProgramRecyclerView.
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
            // Unregistering before the views are unbound keeps any later event from reaching
            // handlers that touch mEmpty or the recycler view.
            mEventBus.unregister(this);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initRecyclerView() {
        mStarProgramRecyclerView.setLayoutManager(new OlisLayoutManager(getActivity()));
        adapter = new StarProgramRecyclerAdapter(getActivity(), getProgramStarList());
        mStarProgramRecyclerView.setAdapter(adapter);
    }

    private List<ProgramStar> getProgramStarList() {
        List<ProgramStar> programStarList = ProgramStar.listAll(ProgramStar.class);
        // Besides loading the rows, this sets the empty view's visibility, so each caller gets it
        // refreshed.
        mEmpty.setVisibility(programStarList.isEmpty() ? View.VISIBLE : View.GONE);
        return programStarList;
    }

    @Subscribe
    public void onEventMainThread(ProgramStarEvent programStarEvent) {
        if (adapter != null) {
            ProgramStar programStar = new ProgramStar(programStarEvent.program);
            // A new star goes to the top at index 0; an unstar removes the first element equal to
            // the new ProgramStar, and removes nothing if none matches.
            if (programStarEvent.isStar)
                adapter.programStarList.add(0, programStar);
            else
                adapter.programStarList.remove(programStar);
            adapter.notifyDataSetChanged();
            mEmpty.setVisibility(adapter.programStarList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(LoginStatusChangeEvent loginStatusChangeEvent) {
        adapter = new StarProgramRecyclerAdapter(getActivity(), getProgramStarList());
        mStarProgramRecyclerView.setAdapter(adapter);
    }
}
