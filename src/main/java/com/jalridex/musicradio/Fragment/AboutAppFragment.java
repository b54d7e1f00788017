/*
 * Shows the app name from resources and the installed version name, after binding the views and
 * scaling the layout from design pixels. setNav runs when this screen is on top of the back stack,
 * as MainActivity's listener calls it. It reports the screen view and sets the nav bar to a back
 * button and this screen's title.
 */
package com.jalridex.musicradio.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.Umeng;

/**
 * The app's name and version name.
 */
public class AboutAppFragment extends OlisFragment {
    @Bind(R.id.AppName)
    TextView mAppName;
    @Bind(R.id.Version)
    TextView mVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_about_app, container, false);
        ButterKnife.bind(this, layout);
        JAVATool.initViewGroupFromXML(layout);
        mAppName.setText(R.string.app_name);
        // Empty when the package manager cannot find the app's package.
        mVersion.setText(JAVATool.getVersionName(getActivity()));
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setNav() {
        Umeng.sendScreenView("关于App");
        ((MainActivity) getActivity()).mNavBar.showLeftBack().showTitle("关于App").showRightNull();
    }
}
