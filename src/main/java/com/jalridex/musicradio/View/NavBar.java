/*
 * Drives a navigation bar from a layout root: ButterKnife binds the views, then chainable show
 * methods pick the child each of three ViewFlippers displays. On the left flipper 0 is the menu
 * and 1 is back; in the middle 0 is the logo and 1 is the title; on the right 0 is chat, 1 is
 * nothing, 2 is the star and 3 is text. These indices must match the child order in the layout,
 * and the back and chat clicks arrive through the binder.
 */
package com.jalridex.musicradio.View;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hanks.htextview.HTextView;
import com.jalridex.java.lib.View.OnSingleClickListener;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Dialog.ChooseDialog;
import com.jalridex.musicradio.Fragment.ChatFragment;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.ProgramStatus;
import com.jalridex.musicradio.R;

public class NavBar {

    @Bind(R.id.NavLeftViewFlipper)
    ViewFlipper mNavLeftViewFlipper;
    @Bind(R.id.NavMidViewFlipper)
    ViewFlipper mNavMidViewFlipper;
    @Bind(R.id.NavTitle)
    HTextView mNavTitle;
    @Bind(R.id.NavRightViewFlipper)
    ViewFlipper mNavRightViewFlipper;
    @Bind(R.id.NavStar)
    public View mNavStar;
    @Bind(R.id.NavRightText)
    TextView mNavRightText;

    private Activity activity;

    public NavBar(final Activity activity,
                  View mNavBar) {
        this.activity = activity;
        ButterKnife.bind(this, mNavBar);

        // The bar starts on the middle title child with empty text.
        showTitle("");

    }

    public NavBar showLeftMenu() {
        setViewDisplayedChild(mNavLeftViewFlipper,
                              0);
        return this;
    }

    public NavBar showLeftBack() {
        setViewDisplayedChild(mNavLeftViewFlipper,
                              1);
        return this;
    }

    @OnClick(R.id.NacBack)
    public void NacBack() {
        activity.onBackPressed();
    }

    public NavBar showLogo() {
        // Clears the title text before switching to the logo child.
        mNavTitle.animateText("");
        setViewDisplayedChild(mNavMidViewFlipper,
                              0);
        return this;
    }

    public NavBar showTitle(String s) {
        mNavTitle.animateText(s);
        setViewDisplayedChild(mNavMidViewFlipper,
                              1);
        return this;
    }

    public NavBar showRightChat() {
        setViewDisplayedChild(mNavRightViewFlipper,
                              0);
        return this;
    }

    @OnClick(R.id.NavChat)
    public void NavChat() {
        // Nothing more happens when checkLogin returns false.
        if (API.checkLogin(activity)) {
            // When no program is on, a dialog with a closing message appears instead of chat.
            // Otherwise the activity is cast to MainActivity, which throws for any other Activity,
            // and a ChatFragment is added.
            if (ProgramStatus.isNoProgram()
                             .get()) {
                ChooseDialog.showInstance(activity,
                                          "感谢您的收听\n" + "今天节目将从 6 点开始",
                                          null);
            } else {
                ((MainActivity) activity).addSlidingFragment(new ChatFragment());
            }
        }
    }

    public NavBar showRightNull() {
        setViewDisplayedChild(mNavRightViewFlipper,
                              1);
        return this;
    }

    public NavBar showRightStar(OnSingleClickListener onSingleClickListener) {
        setViewDisplayedChild(mNavRightViewFlipper,
                              2);
        // Each call replaces the star's click listener.
        mNavStar.setOnClickListener(onSingleClickListener);
        return this;
    }

    public NavBar showRightText(String right_text,
                                OnSingleClickListener onSingleClickListener) {
        setViewDisplayedChild(mNavRightViewFlipper,
                              3);

        mNavRightText.setText(right_text);

        mNavRightText.setOnClickListener(onSingleClickListener);

        return this;
    }

    private void setViewDisplayedChild(ViewFlipper viewFlipper,
                                       int index) {
        // setDisplayedChild is skipped when that child is already shown, so repeated calls leave
        // the flipper untouched.
        if (index != viewFlipper.getDisplayedChild()) {
            viewFlipper.setDisplayedChild(index);
        }
    }

}
