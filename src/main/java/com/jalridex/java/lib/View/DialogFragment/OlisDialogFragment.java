package com.jalridex.java.lib.View.DialogFragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * Base of the app's dialogs. A rebound spring runs from 0 to 1 to open the dialog and back to 0
 * to close it; the subclass draws each value in its DialogListener. Subclasses bind their views,
 * call setDialogListener, then super.onCreateView, which starts the opening spring.
 */
public class OlisDialogFragment extends DialogFragment {

    public interface DialogListener {
        /**
         * Called once in onCreateView, before the spring starts.
         */
        void initSpring();

        void onSpringUpdate(Spring spring);

        /**
         * Called when the target changes: end value 1 on opening, 0 on closing.
         */
        void onSpringEndStateChange(Spring spring);

        void onSpringAtRest(Spring spring);

        /**
         * The back key goes here instead of cancelling the dialog.
         */
        void onKeyBack();
    }

    protected Spring mDialogSpring;
    /**
     * defaultConfig holds until setSpringConfig is called. The config is kept here because the
     * spring is only made in onCreateView.
     */
    private SpringConfig mSpringConfig = SpringConfig.defaultConfig;
    private DialogListener mDialogListener;

    /**
     * Becomes false in onDestroy, letting late async work check before touching the views.
     */
    private boolean isAlive = true;

    public boolean isAlive() {
        return isAlive;
    }

    public void show(Activity activity, String tag) {
        show(activity.getFragmentManager(), tag);
    }

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    /**
     * Origami tension and friction; applies to the running spring too.
     */
    public void setSpringConfig(double tension, double friction) {
        // This converts Origami tension and friction into rebound's own values.
        mSpringConfig = SpringConfig.fromOrigamiTensionAndFriction(tension, friction);
        if (mDialogSpring != null) {
            mDialogSpring.setSpringConfig(mSpringConfig);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view gets a new SpringSystem, so every dialog's spring runs on its own loop.
        mDialogSpring = SpringSystem.create().createSpring();
        mDialogSpring.setSpringConfig(mSpringConfig);
        // setDialogListener must already have been called; with a null listener this line throws.
        mDialogListener.initSpring();
        mDialogSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                mDialogListener.onSpringUpdate(spring);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                mDialogListener.onSpringEndStateChange(spring);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                mDialogListener.onSpringAtRest(spring);
                // Closed: the dialog goes only once the closing spring has settled at 0.
                if (spring.getEndValue() == 0) {
                    // This calls super because this class's own dismissAllowingStateLoss only
                    // restarts the closing spring and would never dismiss.
                    OlisDialogFragment.super.dismissAllowingStateLoss();
                }
            }
        });

        // getDialog exists here because onCreateDialog runs before onCreateView.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the key-up reaches onKeyBack, so it runs once per press. The key-down
                    // is consumed too, so back never cancels the dialog on its own.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        mDialogListener.onKeyBack();
                    }
                    return true;
                }
                return false;
            }
        });

        // The spring rises from its start at 0 to 1, and onSpringUpdate draws each step along the
        // way.
        mDialogSpring.setEndValue(1);
        // Fragment's own onCreateView returns null.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Springs the dialog closed; it is dismissed when the spring comes to rest at 0.
     */
    @Override
    public void dismissAllowingStateLoss() {
        // This is only valid after onCreateView has made the spring. A plain dismiss() does not
        // come here and dismisses at once, without the spring.
        mDialogSpring.setEndValue(0);
    }

    @Override
    public void onDestroyView() {
        // No spring callback may reach the subclass after its views are unbound.
        if (mDialogSpring != null) {
            mDialogSpring.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }
}
