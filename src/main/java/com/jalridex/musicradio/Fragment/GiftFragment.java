/*
 * Shows the user's coupons in a list under an ad image. onCreateView binds the views, registers
 * with the default EventBus, sets the layout manager and starts a coupon request. Each accepted
 * response replaces the adapter with a new one built from the data array and toggles the empty
 * view. A sticky login-status event reloads the coupons and a sticky ad event starts the ad image,
 * and onDestroyView unregisters before unbinding so no handler touches cleared views.
 */
package com.jalridex.musicradio.Fragment;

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
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Adapter.GiftRecyclerAdapter;
import com.jalridex.musicradio.Event.AdInitEvent;
import com.jalridex.musicradio.Event.LoginStatusChangeEvent;
import com.jalridex.musicradio.ORM.Coupon;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.View.ADImage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftFragment extends OlisFragment {

    @Bind(R.id.GiftADImage)
    ADImage mGiftADImage;
    @Bind(R.id.Empty)
    View mEmpty;
    @Bind(R.id.GiftRecyclerView)
    RecyclerView mGiftRecyclerView;
    private EventBus mEventBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_gift, container, false);
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);

        // Registration comes after ButterKnife.bind because sticky events already posted are
        // handed to the subscribers while register runs, and both handlers use bound views.
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);

        initRecyclerView();
        getCoupon();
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

    /**
     * 获取优惠劵
     */
    private void getCoupon() {
        API.GetCoupon(getActivity(), new JsonTool.OnJsonSuccessListener() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                // isAlive turns false once onDestroy has run, so a response arriving after that is
                // dropped.
                if (isAlive()) {
                    if (JAVATool.isJsonCode500(json)) {
                        // Each array element is converted to a Coupon through its JSON text in
                        // array order, so three elements give a three-item list.
                        JSONArray data = json.optJSONArray("data");
                        Gson gson = new Gson();
                        ArrayList<Coupon> couponList = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            couponList.add(gson.fromJson(data.getJSONObject(i).toString(), Coupon.class));
                        }
                        mGiftRecyclerView.setAdapter(new GiftRecyclerAdapter(getActivity(), couponList));

                        // The empty view follows each load, so an empty reload shows it again.
                        mEmpty.setVisibility(data.length() > 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mGiftRecyclerView.setLayoutManager(new OlisLayoutManager(getActivity()));
    }

    @Override
    public void setNav() {

    }

    @Subscribe(sticky = true)
    @SuppressWarnings("unused")
    public void onEventMainThread(AdInitEvent event) {
        mGiftADImage.start("2");
    }

    @Subscribe(sticky = true)
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginStatusChangeEvent event) {
        getCoupon();
    }
}
