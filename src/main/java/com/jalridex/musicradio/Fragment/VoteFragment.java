/*
 * Shows the vote list for one chart type. newInstance puts the type into the fragment arguments,
 * and onCreate reads it back. onCreateView binds the views, starts a spinning loading indicator
 * and requests vote data through API.GetVote. The reply either fills the RecyclerView through
 * initVote or shows the empty view, and in both cases it hides the progress bar. setNav builds the
 * title from the same type. onDestroyView unbinds the views, so the reply can arrive after the
 * bound fields have been cleared.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalridex.java.lib.RecyclerView.OlisLayoutManager;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Adapter.VoteRecyclerAdapter;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.Model.Vote;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.Umeng;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteFragment extends OlisFragment {
    @Bind(R.id.Empty)           View                    mEmpty;
    @Bind(R.id.ProgressBar)     View                    mProgressBar;
    @Bind(R.id.LandingTop)      View                    mLandingTop;
    @Bind(R.id.VoteRecyclerView)RecyclerView            mVoteRecyclerView;

    private String type;
    /**
     * The type is kept in the arguments Bundle, so it comes back when the system recreates the
     * fragment.
     */
    public static Fragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        VoteFragment fragment = new VoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // "1" is used only when the key is absent. If there are no arguments at all, type
            // stays null, and setNav then shows the second title because "1".equals(null) is
            // false.
            type = getArguments().getString("type", "1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote, container, false);
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);

        // A pivot of 0.5f relative to the view itself makes it spin around its own centre. Each
        // turn takes 550 ms at constant speed, and the turn restarts forever, so the spinner runs
        // until the view is hidden or destroyed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(550);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        mLandingTop.setAnimation(rotateAnimation);
        rotateAnimation.start();

        // The layout manager is set before the request is made, so the adapter that initVote sets
        // later has a layout to use.
        mVoteRecyclerView.setLayoutManager(new OlisLayoutManager(getActivity()));

        API.GetVote(getActivity(), type, new JsonTool.OnJsonSuccessListener() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // The reply can come after the fragment is destroyed, when the bound views are
                // null, so nothing is touched then.
                if (isAlive()) {
                    // The list is filled only when JAVATool.isJsonCode500 accepts the reply. Any
                    // other reply goes straight to the empty view.
                    if (JAVATool.isJsonCode500(response)) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null)
                            initVote(new Gson().fromJson(data.toString(), Vote.class));

                        // An empty "data" object still reaches initVote, as a Vote parsed from
                        // "{}", and the empty view is shown as well. A missing "data" shows only
                        // the empty view.
                        if (data == null || data.length() == 0)
                            mEmpty.setVisibility(View.VISIBLE);
                    } else
                        mEmpty.setVisibility(View.VISIBLE);

                    // The progress bar is hidden on both paths, but only while the fragment is
                    // alive.
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This sets the four bound fields back to null. Anything that runs after this point must
        // not read them.
        ButterKnife.unbind(this);
    }

    private void initVote(Vote vote) {
        // A new adapter is built on each call, which replaces any list shown before.
        mVoteRecyclerView.setAdapter(new VoteRecyclerAdapter(getActivity(), vote));
    }

    @Override
    public void setNav() {
        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException. A type of "1" picks the first title, and every other value,
        // including null, picks the second.
        Umeng.sendScreenView("投票");

        ((MainActivity) getActivity()).mNavBar
                .showLeftBack()
                .showTitle(("1".equals(type)) ? "TOP榜-內地榜單投票" : "TOP榜-港台榜單投票")
                .showRightNull();
    }
}
