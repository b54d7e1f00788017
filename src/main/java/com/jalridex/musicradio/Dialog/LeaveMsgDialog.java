/*
 * Shows a full-window dialog where the user types a message for the item identified by nidx.
 * showInstance packs nidx into the fragment's arguments, and onCreate reads it back. onCreateView
 * binds the views and registers a spring listener that fades the mask and scales the panel with
 * the spring value. OK sends the text through API.LeaveNewsMsg and closes the dialog, while Skip
 * and the back key only close it.
 */
package com.jalridex.musicradio.Dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.Spring;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.View.DialogFragment.OlisDialogFragment;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.R;

public class LeaveMsgDialog extends OlisDialogFragment {
    @Bind(R.id.Content)
    EditText mContent;

    @Bind(R.id.Mask)
    View mMask;
    @Bind(R.id.DialogLayout)
    View mDialogLayout;

    private String nidx;

    /**
     * nidx travels in the arguments bundle rather than in a field, so onCreate can read it again
     * after Android recreates the fragment.
     */
    public static void showInstance(Activity activity, String nidx){
        Bundle bundle = new Bundle();
        bundle.putString("nidx", nidx);
        LeaveMsgDialog leaveMsgDialog = new LeaveMsgDialog();
        leaveMsgDialog.setArguments(bundle);
        leaveMsgDialog.show(activity, LeaveMsgDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JAVATool.setFullWindowScreenDialogFragment(this);
        if (getArguments() != null) {
            nidx = getArguments().getString("nidx");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_leave_msg, container, false);
        // Views are bound before setDialogListener because the listener's callbacks write to mMask
        // and mDialogLayout.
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

            }

            @Override
            public void onSpringUpdate(Spring spring) {
                // At value 0 the mask is transparent and the panel has zero size; at 1 both are at
                // full opacity and scale. For example, 0.5 gives half opacity and half size.
                double value = spring.getCurrentValue();
                mMask.setAlpha((float)value);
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
        // Springs the dialog closed; OlisDialogFragment dismisses it once the spring settles at 0.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.OK)
    public void OK(){
        // An empty entry sends nothing and leaves the dialog open. nidx is null here if the dialog
        // was created without arguments.
        if(!JAVATool.isStringAllEmpty(mContent)){
            String msg = mContent.getText().toString();
            API.LeaveNewsMsg(getActivity(), nidx, msg);
            dismissAllowingStateLoss();
        }
    }
}
