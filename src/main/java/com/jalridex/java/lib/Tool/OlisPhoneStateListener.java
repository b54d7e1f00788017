/*
 * Turns the platform's call-state changes into two callbacks, onCall and onDone, for the listener
 * most recently registered through init. Ringing sets the shared isCalled flag so that the
 * off-hook state that follows does not report the same incoming call twice. Idle clears the flag.
 */
package com.jalridex.java.lib.Tool;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class OlisPhoneStateListener extends PhoneStateListener {
    /**
     * Static, so it is shared by every instance and readable from anywhere. It is true from
     * ringing until the next idle state.
     */
    public static boolean isCalled = false;
    private OnCallStateChanged mOnCallStateChanged;
    /**
     * Holds the registered listener so the next init can unregister it.
     */
    private static OlisPhoneStateListener mListener;

    public interface OnCallStateChanged {
        void onDone();
        void onCall();
    }

    /**
     * Each init unregisters the listener of the last one, so only the newest activity's callback
     * receives states.
     */
    public static void init(Activity activity, OnCallStateChanged onCallStateChanged)
    {
        TelephonyManager mTeleManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (mListener != null) mTeleManager.listen(mListener, LISTEN_NONE);
        mTeleManager.listen(mListener = new OlisPhoneStateListener(onCallStateChanged), LISTEN_CALL_STATE);
    }

    public OlisPhoneStateListener(OnCallStateChanged onCallStateChanged)
    {
        mOnCallStateChanged = onCallStateChanged;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        switch (state) {
            // Each branch catches exceptions so that a failing callback does not throw back into
            // the telephony callback.
            case TelephonyManager.CALL_STATE_IDLE: try {
                isCalled = false;
                onDone();
            } catch (Exception e)
            {e.printStackTrace();} break;

            // Off-hook without a preceding ring means an outgoing call, so it is reported here. An
            // answered incoming call was already reported at ringing.
            case TelephonyManager.CALL_STATE_OFFHOOK: try {
                if (!isCalled)
                {
                    onCall();
                }
            } catch (Exception e)
            {e.printStackTrace();} break;

            case TelephonyManager.CALL_STATE_RINGING: try {
                isCalled = true;
                onCall();
            } catch (Exception e)
            {e.printStackTrace();} break;

        }
    }

    private void onDone() {
        if (mOnCallStateChanged != null) {
            mOnCallStateChanged.onDone();
        }
    }

    private void onCall() {
        if (mOnCallStateChanged != null) {
            mOnCallStateChanged.onCall();
        }
    }

}
