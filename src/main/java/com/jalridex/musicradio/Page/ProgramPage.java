/*
 * Shows the programs that overlap the range from beginDate to endDate as a list, read from the
 * local database with their DJs attached. Loading happens in initData. It runs when the view is
 * created for the today page; other pages wait for a call from outside. isInit limits loading to
 * once per view. The today page then scrolls to the program on air now, and each ProgramStarEvent
 * redraws the list.
 */
package com.jalridex.musicradio.Page;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalridex.java.lib.RecyclerView.OlisLayoutManager;
import com.jalridex.java.lib.Tool.GlobalTimeTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.musicradio.Adapter.ProgramRecyclerAdapter;
import com.jalridex.musicradio.Event.ProgramStarEvent;
import com.jalridex.musicradio.Fragment.OlisFragment;
import com.jalridex.musicradio.ORM.DJ;
import com.jalridex.musicradio.ORM.ProgramItem;
import com.jalridex.musicradio.R;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProgramPage extends OlisFragment {
    /**
     * Compared as strings against the stored begintime and endtime columns.
     */
    private String beginDate;
    private String endDate;
    private boolean isToday;
    /**
     * Ensures the query and adapter setup run once per created view (onDestroyView resets it),
     * whether called from onCreateView for today or later from outside.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Root of the current view; initData does nothing while it is null.
     */
    private View view;

    public static ProgramPage newInstance(String beginDate, String endDate, boolean isToday) {
        Bundle args = new Bundle();
        args.putString("beginDate", beginDate);
        args.putString("endDate", endDate);
        args.putBoolean("isToday", isToday);

        ProgramPage fragment = new ProgramPage();
        fragment.setArguments(args);
        return fragment;
    }

    private EventBus mEventBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            beginDate = getArguments().getString("beginDate");
            endDate = getArguments().getString("endDate");
            isToday = getArguments().getBoolean("isToday");
        }
    }

    @Bind(R.id.ProgramRecyclerView)
    RecyclerView mProgramRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.page_program, container, false);
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        mProgramRecyclerView.setLayoutManager(new OlisLayoutManager(getActivity()));
        if (isToday) {
            initData();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        // A recreated view has no adapter yet, so the next initData fills it again.
        isInit.set(false);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void initData() {
        if (view != null) {
            if (isInit.compareAndSet(false, true)) {
                // Keeps programs that overlap the range, ordered by begintime. The first group
                // needs the program to end before endDate or to run across it; the second needs it
                // to begin at or after beginDate or to run across it. Example with begin 10 and
                // end 12: 9 to 10.5 and 11 to 13 are kept, 8 to 9 is not.
                List<ProgramItem> programItemList = ProgramItem
                        .find(ProgramItem.class, "((endtime < ? or (begintime < ? and endtime >= ?)) and (begintime >= ? or (begintime <= ? and endtime > ?)))",
                                new String[]{endDate, endDate, endDate, beginDate, beginDate, beginDate}, null, "begintime", null);
                for (ProgramItem programItem : programItemList) {
                    programItem.initProgram();

                    // DJidxs is placed as is inside the IN list, so it must already be a
                    // comma-separated list of ids.
                    programItem.DJList = DJ.findWithQuery(DJ.class, "Select * from Dj where idx in (" + programItem.DJidxs + ")");
                }

                ProgramRecyclerAdapter adapter = new ProgramRecyclerAdapter(getActivity(), programItemList);
                mProgramRecyclerView.setAdapter(adapter);


                if (isToday) {
                    scrollToNowProgram(programItemList);
                }
            }
        }
    }

    /**
     * Scrolls to the first program whose begin and end strictly enclose the current time. If none
     * does, the list keeps its position.
     */
    private void scrollToNowProgram(List<ProgramItem> programItemList) {
        // -1L asks GlobalTimeTool for the current time.
        Date nowTime = GlobalTimeTool.getGlobalTimeDate(-1L);

        for (ProgramItem programItem : programItemList) {
            Date begin_time = GlobalTimeTool.getGlobalTimeDate(programItem.begin_time);
            Date end_time = GlobalTimeTool.getGlobalTimeDate(programItem.end_time);
            if (nowTime.after(begin_time) && nowTime.before(end_time)) {
                mProgramRecyclerView.scrollToPosition(programItemList.indexOf(programItem));
                break;
            }
        }
    }

    @Override
    public void setNav() {

    }

    /**
     * Redraws every row. Nothing happens before initData has set an adapter, or while no view is
     * bound.
     */
    @Subscribe
    public void onEventMainThread(final ProgramStarEvent programStarEvent) {
        if (mProgramRecyclerView != null && mProgramRecyclerView.getAdapter() != null) {
            mProgramRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * On exit it returns a 300 ms alpha animation from 1 to 1, which keeps the view fully visible
     * for the length of the transition. All other cases use the default.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (!enter && isAlive() && view != null) {
            //这里设置一个空的动画渐变

            return ObjectAnimator.ofFloat(view, "alpha", 1f, 1f).setDuration(300);
        } else {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }

    }
}
