/*
 * Full-screen profile editor that slides up from the bottom, pre-fills saved values, and lets the
 * user pick a photo, sex, birth date, city and favourite music before uploading them. onCreateView
 * binds views, starts the spinner, clears the temp image, loads the city and music lists, and
 * installs the spring callbacks before calling the superclass. Each picker writes plain text into
 * a label view. Send reads those labels back, maps sex to "1"/"0" and city and music names to
 * codes, and posts them with the temp image file. The temp.jpg file in external storage is shared
 * by deleteImageFile, initSpring, the image picker and the upload.
 */
package com.jalridex.musicradio.Dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;
import com.jalridex.java.lib.Tool.ImageTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.java.lib.View.DialogFragment.DatePickerFragment;
import com.jalridex.java.lib.View.DialogFragment.OlisDialogFragment;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.ORM.FkData;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RecordTool;
import com.jalridex.musicradio.Umeng;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDialog extends OlisDialogFragment
{
    /**
     * These fields are filled during ButterKnife.bind and nulled on unbind, so they are only
     * usable between onCreateView and onDestroyView.
     */
    @Bind(R.id.Image) SimpleDraweeView mImage;
    @Bind(R.id.Name) EditText mName;
    @Bind(R.id.SexText) TextView mSexText;
    @Bind(R.id.BirthText) TextView mBirthText;
    @Bind(R.id.CityText) TextView mCityText;
    @Bind(R.id.FavMusicText) TextView mFavMusicText;
    @Bind(R.id.LoadingLayout) RelativeLayout mLoadingLayout;
    @Bind(R.id.LoadingTop) View mLoadingTop;

    /**
     * This is temp.jpg in external storage. initSpring and the picker receive this Uri, and Send
     * uploads the same path, so every reference to the file must stay in step.
     */
    private Uri mImageUri;
    /**
     * Set in onCreateView; City, FavMusic and Send index into these lists, so a click before
     * onCreateView has run would find them null.
     */
    private List<FkData> cityList;
    private List<FkData> favMusicList;

    public static void showInstance (Activity mActivity)
    {
        final ProfileDialog mDialog = new ProfileDialog();
        mDialog.show(mActivity,ProfileDialog.class.getName());
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /* 设置为全屏对话框 */
        JAVATool.setFullScreenDialogFragment(this);
    }

    @Override
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState)
    {
        View mView = inflater.inflate(R.layout.dialog_profile, container, false);

        /* 对话框置于状态栏之后 */
        JAVATool.setDialogFragmentBehindStatusBar(this);
        ButterKnife.bind(this, mView);
        JAVATool.initViewGroupFromXML(mView);
        Umeng.sendScreenView("个人资料");
        /* 初始化加载动画 */
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        mRotateAnimation.setDuration(550);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mLoadingTop.setAnimation(mRotateAnimation);
        mRotateAnimation.start();
        /* 设置图片地址，删除可能存在的旧图片 */
        mImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        deleteImageFile();
        /* 准备fk数据 */
        cityList = FkData.getCityList();
        favMusicList = FkData.getFavMusicList();
        // The callbacks capture mView, which onSpringUpdate moves up and down.
        setDialogListener(mView);
        super.onCreateView(inflater, container, savedInstanceState);
        setSpringConfig(40,8);  //影响spring更新速度
        /* API */
        API.UpdateUser(getActivity());

        return mView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After this the view fields are null, so later callbacks that touch views, such as
        // Send's, check isAlive() first.
        ButterKnife.unbind(this);
    }

    private void setDialogListener (final View view)
    {
        setDialogListener(new DialogListener()
        {
            /* 填入已保存的个人资料 */
            public void initSpring ()
            {
                // An empty stored URL skips the image. Otherwise the URL is shown in mImage and
                // passed with mImageUri to saveImageFromUrl, the same file Send uploads. Birth
                // date and favourite music are not pre-filled, so Send rejects the form until a
                // birth date is picked.
                String img = RecordTool.getHeadImg(getActivity());
                if (!"".equals(img))
                {
                    ImageTool.saveImageFromUrl(getActivity(), img, mImageUri, getString(R.string.app_name), "载入头像中…");
                    mImage.setImageURI(Uri.parse(img));
                }
                mName.setText(RecordTool.getName(getActivity()));
                mSexText.setText(RecordTool.getSex(getActivity()));
                mCityText.setText(RecordTool.getCity(getActivity()));
            }

            public void onKeyBack ()
            {
                /* 空实现 */
            }

            public void onSpringUpdate (Spring spring)
            {
                /* 对话框伸入伸出 */
                double mValue = spring.getCurrentValue();
                // Maps the spring value from 0..1 linearly onto an offset from screen height down
                // to 0. For example, at 0 the view sits one screen below, at 0.5 it is half a
                // screen down, and at 1 it is in place.
                float translateY = (float) SpringUtil.mapValueFromRangeToRange(mValue, 0, 1, OlisNumber.getScreenHeight(), 0);
                view.setTranslationY(translateY);
            }

            public void onSpringEndStateChange (Spring spring)
            {
                /* 空实现 */
            }

            public void onSpringAtRest (Spring spring)
            {
                /* 空实现 */
            }
        });
    }

    @OnClick(R.id.Image)
    public void Image ()
    {
        // The picker is handed the temp file Uri; its result comes back through onActivityResult.
        ImageTool.showImagePicker(mImageUri);
    }

    private void deleteImageFile ()
    {
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        // Nothing is deleted when the file is missing, and the result of delete is ignored.
        if (temp.exists()) temp.delete();
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        ImageTool.onActivityResult(requestCode, resultCode, data, new ImageTool.OnPick()
        {
            public void onPick ()
            {
                String uri = "file://" + Environment.getExternalStorageDirectory() + "/temp.jpg";
                // The path is the same for every pick, so a cached bitmap for it could show the
                // previous photo; the removal has to come before setImageURI.
                ImageTool.removeCache(uri);   // 清空可能存在的缓存
                mImage.setImageURI(Uri.parse(uri));
            }
        });
    }

    @OnClick(R.id.Sex)
    public void Sex ()
    {
        // Send maps the label at index 0 of this array to "1" and every other label to "0".
        final String[] sexArray = getResources().getStringArray(R.array.SexArray);
        new AlertDialog.Builder(getActivity()).setItems(sexArray, new DialogInterface.OnClickListener()
        {
            public void onClick (DialogInterface dialog, int which)
            {
                mSexText.setText(sexArray[which]);
            }
        }).show();
    }

    @OnClick(R.id.Birth)
    public void Birth ()
    {
        // Passes the current label as the starting date and writes back selectedDate, which Send
        // later sends unchanged.
        DatePickerFragment.showInstance(getActivity(),
                                        mBirthText.getText().toString(),
                                        new DatePickerFragment.OnDateSetListener()
                                        {
                                            public void onDateSet (DatePicker datePicker,
                                                                   int year,
                                                                   int month,
                                                                   int day,
                                                                   String selectedDate)
                                            {
                                                mBirthText.setText(selectedDate);
                                            }
                                        });
    }

    @OnClick(R.id.City)
    public void City ()
    {
        // Names are built in list order, so the index in which matches the position in cityList.
        final String[] cityStrArray = new String[cityList.size()];
        for (int i = 0; i < cityList.size(); i++)
        {
            cityStrArray[i] = cityList.get(i).name;
        }
        new AlertDialog.Builder(getActivity()).setItems(cityStrArray, new DialogInterface.OnClickListener()
        {
            public void onClick (DialogInterface dialog, int which)
            {
                mCityText.setText(cityStrArray[which]);
            }
        }).show();
    }

    @OnClick(R.id.FavMusic)
    public void FavMusic ()
    {
        // Same scheme as City: the position in the array matches the position in favMusicList.
        final String[] favMusicStrArray = new String[favMusicList.size()];
        for (int i = 0; i < favMusicList.size(); i++)
        {
            favMusicStrArray[i] = favMusicList.get(i).name;
        }
        new AlertDialog.Builder(getActivity()).setItems(favMusicStrArray, new DialogInterface.OnClickListener()
        {
            public void onClick (DialogInterface dialog, int which)
            {
                mFavMusicText.setText(favMusicStrArray[which]);
            }
        }).show();
    }

    @OnClick(R.id.Send)
    public void Send ()
    {
        // Checks run in the order name, sex, birth, and only the first missing value is reported;
        // city and favourite music may be empty.
        if (JAVATool.isStringAllEmpty(mName))
        {
            ChooseDialog.showInstance(getActivity(),"尚未输入昵称",null);
        }
        else if (JAVATool.isStringAllEmpty(mSexText))
        {
            ChooseDialog.showInstance(getActivity(),"尚未选择性别",null);
        }
        else if (JAVATool.isStringAllEmpty(mBirthText))
        {
            ChooseDialog.showInstance(getActivity(),"尚未选择出生日期",null);
        }
        else
        {
            final String[] sexArray = getResources().getStringArray(R.array.SexArray);
            String name = String.valueOf(mName.getText());
            String sex = String.valueOf(mSexText.getText());
            // For example, choosing SexArray[0] sends "1". Any other text sends "0", including a
            // pre-filled sex that matches no array entry.
            if (sex.equals(sexArray[0])) sex = "1";
            else sex = "0";
            String birth = String.valueOf(mBirthText.getText());
            String city = String.valueOf(mCityText.getText());
            // Replaces the shown name with the code of the first entry whose name matches. If
            // nothing matches, as with an empty label or a pre-filled city that is not in the
            // list, the raw text is sent.
            for (FkData data : cityList)
            {
                if (data.name.equals(city))
                {
                    city = data.code;
                    break;
                }
            }
            String favMusic = String.valueOf(mFavMusicText.getText());
            for (FkData data : favMusicList)
            {
                if (data.name.equals(favMusic))
                {
                    favMusic = data.code;
                    break;
                }
            }
            // Sends whatever temp.jpg holds at this moment, which may be a downloaded head image,
            // a picked photo or no file at all.
            File headImg = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            showLoading();
            API.UpdateUser(getActivity(),
                           name,
                           sex,
                           birth,
                           city,
                           favMusic,
                           headImg, new JsonTool.OnJsonSuccessListener()
                           {
                               public void onSuccess (JSONObject json) throws JSONException
                               {
                                   // The response can arrive after the view is destroyed; isAlive
                                   // guards every view access below.
                                   if (isAlive())
                                   {
                                       hideLoading();
                                       // Only a response that isJsonCode500 accepts closes the
                                       // dialog; otherwise the form stays open with its input.
                                       if (JAVATool.isJsonCode500(json))
                                       {
                                           // dismissAllowingStateLoss does not throw when the
                                           // response arrives after the activity's state was
                                           // saved.
                                           dismissAllowingStateLoss();
                                       }
                                   }
                               }
                           },
                           new JsonTool.OnFailureListener()
                           {
                               public void onFailure ()
                               {
                                   if (isAlive()) hideLoading();
                               }
                           });
        }
    }

    private void showLoading ()
    {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading ()
    {
        mLoadingLayout.setVisibility(View.GONE);
    }
}
