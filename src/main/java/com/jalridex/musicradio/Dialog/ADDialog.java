/*
 * Shows an advertisement as a full-window dialog fragment. showInstance packs the Advertisement
 * into the arguments, and onCreate reads it back. onCreateView binds the views and registers a
 * DialogListener whose callbacks load the ad image and fade the whole layout with the spring
 * value. Tapping the image opens the ad's link and then dismisses; the close button and the back
 * key only dismiss.
 */
package com.jalridex.musicradio.Dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.rebound.Spring;
import com.jalridex.java.lib.Tool.ImageTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.View.DialogFragment.OlisDialogFragment;
import com.jalridex.musicradio.ORM.Advertisement;
import com.jalridex.musicradio.R;

public class ADDialog extends OlisDialogFragment {
    @Bind(R.id.Image)
    SimpleDraweeView mImage;

    private Advertisement advertisement;

    /**
     * The advertisement travels in the arguments Bundle as a Parcelable, so onCreate rebuilds it
     * from there rather than the caller handing it over directly.
     */
    public static void showInstance(Activity activity, Advertisement advertisement) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("advertisement", advertisement);

        ADDialog dialog = new ADDialog();
        dialog.setArguments(bundle);
        dialog.show(activity, ADDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JAVATool.setFullWindowScreenDialogFragment(this);

        if (getArguments() != null) {
            advertisement = getArguments().getParcelable("advertisement");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_ad, container, false);
        // Binding comes first so mImage is set before any listener callback uses it.
        ButterKnife.bind(this, v);
        JAVATool.initViewGroupFromXML(v);
        setDialogListener(v);
        super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setDialogListener(final View v) {
        setDialogListener(new OlisDialogFragment.DialogListener() {
            @Override
            public void initSpring() {
                // The image is loaded here, when the spring starts, rather than in onCreateView.
                ImageTool.fitWidth(mImage, advertisement.getImage_url());
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                // The whole root view fades with the spring value, so at 0 it is transparent and
                // at 1 opaque.
                v.setAlpha((float) spring.getCurrentValue());
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {

            }

            @Override
            public void onSpringAtRest(Spring spring) {

            }

            @Override
            public void onKeyBack() {
                Close();
            }
        });
    }

    @OnClick({R.id.Close})
    public void Close() {
        // Springs the dialog closed; OlisDialogFragment dismisses it once the spring settles at 0.
        dismissAllowingStateLoss();
    }

    @OnClick({R.id.Image})
    public void Image() {
        // The link opens before dismissal; dismissAllowingStateLoss lets the dismissal go through
        // even after the activity has saved its state.
        JAVATool.intentToWeb(getActivity(), advertisement.link);
        dismissAllowingStateLoss();
    }
}
