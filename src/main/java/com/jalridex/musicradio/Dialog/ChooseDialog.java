/*
 * Shows a confirmation dialog with a title, a message and Skip and OK buttons. Both showInstance
 * overloads put the strings into the arguments and share show(), which also passes the optional
 * OnToDoListener to the new instance. onCreate reads the strings back. The DialogListener fills in
 * the text in initSpring, then scales and fades the dialog with the spring value. OK runs the
 * listener, if any, and then dismisses; Skip and the back key only dismiss.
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

import com.facebook.rebound.Spring;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.View.DialogFragment.OlisDialogFragment;
import com.jalridex.musicradio.R;

public class ChooseDialog extends OlisDialogFragment {
    @Bind(R.id.Mask)
    View mMask;
    @Bind(R.id.DialogLayout)
    View mDialogLayout;
    @Bind(R.id.Title)
    TextView mTitle;
    @Bind(R.id.Content)
    TextView mContent;
    @Bind(R.id.Skip)
    View mSkip;
    @Bind(R.id.OK)
    View mOK;

    private String Title;
    private String Content;

    private OnToDoListener onToDoListener;

    /**
     * A null Title also ends up as the default title, because Bundle.getString with a default
     * returns the default for a null value.
     */
    public static void showInstance(Activity activity, String Title, String Content, OnToDoListener onToDoListener) {

        Bundle bundle = new Bundle();
        bundle.putString("Title", Title);
        bundle.putString("Content", Content);

        show(activity, onToDoListener, bundle);
    }

    /**
     * No Title key is stored, so onCreate falls back to the R.string.D4DialogTitle text.
     */
    public static void showInstance(Activity activity, String Content, OnToDoListener onToDoListener) {

        Bundle bundle = new Bundle();
        bundle.putString("Content", Content);

        show(activity, onToDoListener, bundle);
    }

    private static void show(Activity activity, OnToDoListener onToDoListener, Bundle bundle) {
        ChooseDialog dialog = new ChooseDialog();
        dialog.setArguments(bundle);
        // The listener goes in a plain field, not the arguments Bundle, so only this call ever
        // sets it.
        dialog.onToDoListener = onToDoListener;
        dialog.show(activity, ChooseDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JAVATool.setFullWindowScreenDialogFragment(this);

        if (getArguments() != null) {
            Title = getArguments().getString("Title", getString(R.string.D4DialogTitle));
            Content = getArguments().getString("Content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_choose, container, false);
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
        setDialogListener(new OlisDialogFragment.DialogListener() {
            @Override
            public void initSpring() {
                mTitle.setText(Title);
                mContent.setText(Content);

                // Without a listener OK could only dismiss, so the layout switches to a single
                // full-width OK button: Skip is removed from the layout with GONE, and OK gets the
                // one-button background.
                if (onToDoListener == null) {
                    mSkip.setVisibility(View.GONE);
                    mOK.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mOK.setBackgroundResource(R.drawable.choose_ok_only_selector);
                }
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                // One spring value drives both the mask alpha and the dialog scale, so at 0.5 the
                // mask is half transparent and the box is half size.
                double value = spring.getCurrentValue();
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
                // Back acts like Skip and dismisses without calling the listener.
                Skip();
            }
        });
    }

    @OnClick({R.id.Skip})
    public void Skip() {
        dismissAllowingStateLoss();
    }

    @OnClick({R.id.OK})
    public void OK() {
        if (onToDoListener != null) {
            onToDoListener.onToDo();
        }
        dismissAllowingStateLoss();
    }

    public interface OnToDoListener {
        void onToDo();
    }
}
