/*
 * Centred dialog that fades in a mask and scales up a panel holding name and contact fields, with
 * a coupon passed as an argument. showInstance stores the coupon in the arguments bundle and
 * onCreate reads it back. onCreateView binds the views and installs the spring callbacks before
 * calling the superclass. Skip and the back key dismiss the dialog, and OK validates the two
 * fields.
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
import com.jalridex.musicradio.ORM.Coupon;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RecordTool;

public class SubmitInfoDialog extends OlisDialogFragment
{
    @Bind(R.id.Mask) View mMask;
    @Bind(R.id.DialogLayout) View mDialogLayout;
    @Bind(R.id.Name) EditText mName;
    @Bind(R.id.Contact) EditText mContact;

    /**
     * Taken from the arguments bundle, which outlives recreation of the fragment; it stays null
     * when no arguments were set.
     */
    private Coupon myCoupon;

    public static void showInstance (Activity mActivity, Coupon coupon)
    {
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("myCoupon",coupon);
        SubmitInfoDialog mDialog = new SubmitInfoDialog();
        mDialog.setArguments(mBundle);
        mDialog.show(mActivity, SubmitInfoDialog.class.getName());
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        JAVATool.setFullWindowScreenDialogFragment(this);
        if (getArguments() != null)
        {
            myCoupon = getArguments().getParcelable("myCoupon");
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_submit_info, container, false);
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);

        setDialogListener();
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView ()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setDialogListener ()
    {
        setDialogListener(new DialogListener()
        {
            // Pre-fills the contact field with the stored phone number; the name field is left
            // empty.
            public void initSpring ()
            {
                mContact.setText(RecordTool.getPhone(getActivity()));
            }

            public void onSpringUpdate (Spring spring)
            {
                // One spring value drives both the mask's alpha and the panel's scale. For
                // example, at 0.5 the mask is half transparent and the panel is half size; at 1
                // both are fully shown.
                double mValue = spring.getCurrentValue();
                mMask.setAlpha((float) mValue);
                mDialogLayout.setScaleX((float) mValue);
                mDialogLayout.setScaleY((float) mValue);
            }

            public void onSpringEndStateChange (Spring spring)
            {
            }

            public void onSpringAtRest (Spring spring)
            {
            }

            public void onKeyBack ()
            {
                // The back key behaves exactly like the Skip button.
                Skip();
            }
        });
    }

    @OnClick(R.id.Skip)
    public void Skip ()
    {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.OK)
    public void OK ()
    {
        String name = mName.getText().toString();
        String contact = mContact.getText().toString();
        // An empty name is reported first; a contact shorter than 10 characters, for example 9
        // digits, is reported only when a name is present.
        if (name.length()==0)
        {
            ChooseDialog.showInstance(getActivity(),"您尚未输入姓名",null);
        }
        else if (contact.length()<10)
        {
            ChooseDialog.showInstance(getActivity(),"请输入正确的手机号码",null);
        }
    }
}
