/*
 * Shows one news item with its comments, keeps the web views in its rows in step with the fragment
 * lifecycle, and manages the like star in the nav bar. newInstance puts the item in the arguments,
 * onCreate reads it back, and onCreateView starts a spinner and fetches the full item plus
 * comments into a list adapter. onPause and onResume pause and resume the web views in the rows on
 * screen, and onDestroyView resumes radio playback if a video was played. New-comment events for
 * the same item are appended live, and setNav reads and toggles the like state.
 */
package com.jalridex.musicradio.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalridex.java.lib.RecyclerView.OlisLayoutManager;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.java.lib.View.OnSingleClickListener;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Adapter.NewsDetailRecyclerAdapter;
import com.jalridex.musicradio.Event.NewsMsgEvent;
import com.jalridex.musicradio.Event.RadioPlayerEvent;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.Model.Msg;
import com.jalridex.musicradio.ORM.NewsStar;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RadioTool;
import com.jalridex.musicradio.Umeng;
import com.jalridex.musicradio.View.NavBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailFragment extends OlisFragment {

    @Bind(R.id.ProgressBar)
    View mProgressBar;
    @Bind(R.id.LandingTop)
    View mLandingTop;
    @Bind(R.id.NewsDetailRecyclerView)
    RecyclerView mNewsDetailRecyclerView;

    /**
     * Null until the detail request succeeds; the web view loops and the comment handler test it
     * so they do nothing before content exists.
     */
    private NewsDetailRecyclerAdapter adapter;
    private EventBus mEventBus;
    private NewsStar news;
    /**
     * The item as returned by the server, unlike news from the arguments; onDestroyView checks its
     * video field.
     */
    private NewsStar firstNews;
    /**
     * Set by the adapter's play callback and read in onDestroyView to decide whether radio
     * playback resumes.
     */
    private boolean isPlayVideoed = false;

    /**
     * onCreate reads the same "news" key, and onCreateView and setNav use news.idx and
     * news.can_like, so the fragment depends on being built here.
     */
    public static Fragment newInstance(NewsStar news) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("news", news);
        NewsDetailFragment f = new NewsDetailFragment();
        f.setArguments(bundle);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            news = getArguments().getParcelable("news");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);

        // Spins the loading view one turn every 550 ms about its own centre, with the pivot at
        // half its width and height, at constant speed.
        RotateAnimation rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(550);
        rotate.setInterpolator(new LinearInterpolator());
        // INFINITE repeats the rotation forever, and 359 avoids a doubled frame at 0/360 on each
        // restart.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        mLandingTop.setAnimation(rotate);
        rotate.start();

        mEventBus = EventBus.getDefault();
        mEventBus.register(this);

        mNewsDetailRecyclerView.setLayoutManager(new OlisLayoutManager(getActivity()));

        API.GetSingleNews(getActivity(), news.idx, new JsonTool.OnJsonSuccessListener() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                if (isAlive()) {
                    if (JAVATool.isJsonCode500(json)) {
                        JSONObject data = json.optJSONObject("data");
                        Gson gson = new Gson();
                        ArrayList<Object> mNewsModelList = new ArrayList<>();

                        //新闻
                        firstNews = gson.fromJson(data.optJSONObject("news").toString(), NewsStar.class);
                        // The news item is always position 0 of the mixed list, ahead of every
                        // comment.
                        mNewsModelList.add(firstNews);

                        //友盟统计
                        Umeng.sendEvent(getActivity(),
                                "News",
                                "see",
                                firstNews.idx + ", " + firstNews.title);


                        JSONArray news_msg = data.optJSONArray("news_msg");
                        // Each comment is inserted at index 1 and each of its replies at index 2,
                        // so later comments come first and replies follow their comment in
                        // reverse: comments A (replies a1, a2) then B (reply b1) give news, B, b1,
                        // A, a2, a1.
                        for (int i = 0; i < news_msg.length(); i++) {
                            Msg msg = gson.fromJson(news_msg.optJSONObject(i).toString(), Msg.class);
                            mNewsModelList.add(1, msg);
                            if (msg.reply != null) {
                                for (Msg m : msg.reply) {
                                    mNewsModelList.add(2, m.setReply());
                                }
                            }
                        }

                        adapter = new NewsDetailRecyclerAdapter(getActivity(), mNewsModelList, new NewsDetailRecyclerAdapter.OnWebViewPlayListener() {
                            @Override
                            public void onPlay() {
                                isPlayVideoed = true;
                            }
                        });
                        mNewsDetailRecyclerView.setAdapter(adapter);
                    }
                    // The progress bar is hidden whenever the fragment is alive, even when the
                    // response was not accepted and no adapter was set.
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only rows currently attached to the RecyclerView are reached, so a web view in a row
        // that was scrolled off and recycled is not paused here.
        releaseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
    }

    @Override
    public void onDestroyView() {
        // Runs before ButterKnife.unbind because it reads mNewsDetailRecyclerView, which unbind
        // clears.
        releaseWebView();

        // Radio playback resumes only when the item has a non-empty video and a video was played;
        // posting sticky lets subscribers that register later still receive
        // RadioPlayerEvent(true).
        if (firstNews != null && !JAVATool.isStringEmpty(firstNews.video) && isPlayVideoed) {
            RadioTool.resumePlay();
            EventBus.getDefault().postSticky(new RadioPlayerEvent(true));
        }

        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * 释放所有WebView
     */
    public void releaseWebView() {
        if (adapter != null) {
            for (int i = 0; i < mNewsDetailRecyclerView.getChildCount(); i++) {
                View view = mNewsDetailRecyclerView.getChildAt(i);
                if (view != null) {
                    WebView mWebView = (WebView) view.findViewById(R.id.WebView);
                    mWebView.onPause();
                }
            }
        }
    }

    /**
     * 恢复所有WebView
     */
    private void resumeWebView() {
        if (adapter != null) {
            for (int i = 0; i < mNewsDetailRecyclerView.getChildCount(); i++) {
                View view = mNewsDetailRecyclerView.getChildAt(i);
                if (view != null) {
                    WebView mWebView = (WebView) view.findViewById(R.id.WebView);
                    mWebView.onResume();
                }
            }
        }
    }

    /**
     * 新评论事件
     */
    @Subscribe
    public void onEventMainThread(NewsMsgEvent event) {
        // Only events whose nidx equals this item's idx apply; the comment goes through addMsg and
        // the list scrolls to the last position, so a count of 6 scrolls to position 5.
        if (mNewsDetailRecyclerView != null && adapter != null && event.nidx.equals(news.idx)) {
            adapter.addMsg(event.msg);
            mNewsDetailRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 初始化Nav
     */
    @Override
    public void setNav() {
        Umeng.sendScreenView("新鲜事详情");

        final NavBar mNavBar = ((MainActivity) getActivity()).mNavBar.showLeftBack().showTitle("新鲜事");
        // The literal comes first, so a null can_like hides the star instead of throwing.
        if ("1".equals(news.can_like)) {
            // The star's first state comes from the local NewsStar table, not from the server.
            mNavBar.mNavStar.setSelected(isNewsStar());
            mNavBar.showRightStar(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (API.checkLogin(getActivity())) {
                        // The star flips at once and the response then sets its final state: after
                        // a dislike it stays unselected only if the response is accepted, after a
                        // like it stays selected only if accepted, otherwise it reverts.
                        if (isNewsStar()) {
                            mNavBar.mNavStar.setSelected(false);
                            API.DisLikeNews(getActivity(), news, new JsonTool.OnJsonSuccessListener() {
                                @Override
                                public void onSuccess(JSONObject json) throws JSONException {
                                    if (isAlive()) {
                                        mNavBar.mNavStar.setSelected(!JAVATool.isJsonCode500(json));
                                    }
                                }
                            });
                        } else {
                            mNavBar.mNavStar.setSelected(true);
                            API.LikeNews(getActivity(), news, new JsonTool.OnJsonSuccessListener() {
                                @Override
                                public void onSuccess(JSONObject json) throws JSONException {
                                    if (isAlive()) {
                                        mNavBar.mNavStar.setSelected(JAVATool.isJsonCode500(json));
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else {
            mNavBar.showRightNull();
        }
    }


    /**
     * 是否收藏了本新闻
     */
    private boolean isNewsStar() {
        // Counts stored NewsStar rows whose idx column matches this item; any count above zero
        // means starred.
        long starCount = NewsStar.count(NewsStar.class, "idx = ?", new String[]{news.idx});
        return starCount > 0;
    }
}
