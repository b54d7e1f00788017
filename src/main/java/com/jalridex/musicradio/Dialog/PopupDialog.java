/*
 * Shows a full-window announcement built from a Popup model's image, title and summary.
 * showInstance puts the Popup in the arguments and keeps the caller's OnToDoListener in a field.
 * onCreate restores the Popup, and onCreateView binds the views and registers a spring listener
 * that fills in the content and animates the mask and panel. OK runs the listener and closes the
 * dialog, while Skip and the back key only close it.
 */
package com.jalridex.musicradio.Dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.rebound.Spring;
import com.jalridex.java.lib.Tool.ImageTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.View.DialogFragment.OlisDialogFragment;
import com.jalridex.musicradio.Model.Popup;
import com.jalridex.musicradio.R;

public class PopupDialog extends OlisDialogFragment {
    /**
     * Callback for the OK button, supplied by the caller of showInstance.
     */
    public interface OnToDoListener{
        void onToDo();
    }

    @Bind(R.id.Mask)
    View mMask;
    @Bind(R.id.DialogLayout)
    View mDialogLayout;
    @Bind(R.id.Image)
    SimpleDraweeView mImage;
    @Bind(R.id.Title)
    TextView mTitle;
    @Bind(R.id.Content)
    TextView mContent;

    private OnToDoListener onToDoListener;
    private Popup popup;

    public static void showInstance(Activity activity, Popup popup, OnToDoListener onToDoListener){
        Bundle bundle = new Bundle();
        bundle.putParcelable("popup", popup);
        PopupDialog popupDialog = new PopupDialog();
        popupDialog.setArguments(bundle);
        // The listener is held in a field rather than the arguments, so only this instance carries
        // it. OK checks it for null and still closes without one.
        popupDialog.onToDoListener = onToDoListener;
        popupDialog.show(activity, PopupDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JAVATool.setFullWindowScreenDialogFragment(this);
        if (getArguments() != null) {
            popup = getArguments().getParcelable("popup");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_popup, container, false);
        ButterKnife.bind(this, v);
        JAVATool.initViewGroupFromXML(v);

        setDialogListener();
        super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setDialogListener() {
        setDialogListener(new DialogListener() {
            @Override
            public void initSpring() {
                // The views are filled from popup when the listener's initSpring runs, not during
                // onCreateView.
                ImageTool.fitWidth(mImage, popup.getImage_url());
                mTitle.setText(popup.title);
                mContent.setText(popup.summary);
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                double value = spring.getCurrentValue();
                // Mask opacity and panel scale both follow the spring value, so the panel grows
                // from nothing while the backdrop fades in. For example, value 0.8 gives 80%
                // opacity and 0.8 scale.
                mMask.setAlpha((float) value);
                mDialogLayout.setScaleX((float) value);
                mDialogLayout.setScaleY((float) value);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {

            }

            @Override
            public void onSpringAtRest(Spring spring) {

            }

            @Override
            public void onKeyBack() {
                Skip();
            }
        });
    }

    @OnClick(R.id.Skip)
    public void Skip(){
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.OK)
    public void OK(){
        // The listener runs before dismissal is requested, and the dialog closes whether or not a
        // listener was supplied.
        if(onToDoListener != null)
            onToDoListener.onToDo();
        dismissAllowingStateLoss();
    }
}
