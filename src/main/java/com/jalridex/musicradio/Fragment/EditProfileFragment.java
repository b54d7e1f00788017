/*
 * Lets the user edit their avatar, nickname, sex, birth date, city and favourite music, then
 * upload them. onCreateView inflates and binds the layout, deletes any leftover temp.jpg on
 * external storage, loads the city and music option lists and fills the fields from RecordTool.
 * The picker dialogs, the name watcher and an image pick each set isEdited. The nav bar's
 * right-hand action in setNav checks the required fields, maps sex to "1"/"0" and city and music
 * names to codes, then calls API.UpdateUser with temp.jpg as the head image. isCanBack reads
 * isEdited and asks for confirmation before the user leaves with changes that were not uploaded.
 */
package com.jalridex.musicradio.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.java.lib.Tool.ImageTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.java.lib.View.DialogFragment.DatePickerFragment;
import com.jalridex.java.lib.View.OnSingleClickListener;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Dialog.ChooseDialog;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.ORM.FkData;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RecordTool;
import com.jalridex.musicradio.Umeng;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends OlisFragment {

    /**
     * File URI of temp.jpg on external storage, given to the image picker; onActivityResult and
     * setNav build the same path again by hand.
     */
    private Uri mImageUri;
    @Bind(R.id.Avatar)
    SimpleDraweeView mAvatar;
    @Bind(R.id.Name)
    EditText mName;
    @Bind(R.id.SexText)
    TextView mSexText;
    @Bind(R.id.BirthText)
    TextView mBirthText;
    @Bind(R.id.CityText)
    TextView mCityText;
    @Bind(R.id.FavMusicText)
    TextView mFavMusicText;
    /**
     * Loaded once in onCreateView; each list supplies the dialog items and is used again on submit
     * to turn the shown name back into its code.
     */
    private List<FkData> cityList;
    private List<FkData> favMusicList;

    /**
     * True after any user change; cleared after a successful upload or a confirmed exit, and read
     * by isCanBack.
     */
    private boolean isEdited = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        ButterKnife.bind(this, v);
        JAVATool.initViewGroupFromXML(v);

        mImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        // Removes a temp.jpg left from an earlier session, since setNav passes that same path as
        // the head image on every submit.
        deleteImageFile();

        cityList = FkData.getCityList();
        favMusicList = FkData.getFavMusicList();

        // Runs before the TextWatcher is attached, so filling mName with the stored name does not
        // mark the form as edited.
        initData();

        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change sets the flag, even one that brings the name back to its
                // original value.
                isEdited = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binder's unbind nulls the bound views, so code that touches them after this point
        // finds null.
        ButterKnife.unbind(this);
    }


    private void deleteImageFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        if (file.exists()) {
            file.delete();
        }
    }

    private void initData() {
        mAvatar.setImageURI(Uri.parse(RecordTool.getHeadImg(getActivity())));
        mName.setText(RecordTool.getName(getActivity()));
        mBirthText.setText(RecordTool.getBirthDay(getActivity()));
        mSexText.setText(RecordTool.getSex(getActivity()));
        mCityText.setText(RecordTool.getCity(getActivity()));
        mFavMusicText.setText(RecordTool.getFavMusic(getActivity()));
    }

    @OnClick(R.id.ChangeImage)
    public void ChangeImage() {
        // The picker is given mImageUri as the place to write the chosen image.
        ImageTool.showImagePicker(mImageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is handed to ImageTool; this fragment only reacts through the
        // onPick callback.
        ImageTool.onActivityResult(requestCode, resultCode, data, new ImageTool.OnPick() {

            @Override
            public void onPick() {
                // Each pick yields the same URL, so removeCache is called on it before setImageURI
                // loads the new picture from that path.
                String url = "file://" + Environment.getExternalStorageDirectory() + "/temp.jpg";
                ImageTool.removeCache(url);
                mAvatar.setImageURI(Uri.parse(url));
                isEdited = true;
            }
        });
    }


    @OnClick(R.id.Sex)
    public void Sex() {
        // The order of this array matters: setNav maps entry 0 to "1" and every other entry to
        // "0".
        final String SexArray[] = getResources().getStringArray(R.array.SexArray);
        new AlertDialog.Builder(getActivity())
                .setItems(SexArray, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        mSexText.setText(SexArray[which]);
                        isEdited = true;
                    }
                })
                .show();
    }

    @OnClick(R.id.Birth)
    public void Birth() {
        // The current text is passed as the initial date, and the callback's ready-made date
        // string is stored unchanged.
        DatePickerFragment.showInstance(getActivity(), mBirthText.getText().toString(), new DatePickerFragment.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day, String date) {
                mBirthText.setText(date);
                isEdited = true;
            }
        });
    }

    @OnClick(R.id.City)
    public void City() {
        // The array is rebuilt on each tap in cityList order, so the dialog's which index points
        // to the matching entry.
        final String[] cityStrArray = new String[cityList.size()];
        for (int i = 0; i < cityList.size(); i++) {
            cityStrArray[i] = cityList.get(i).name;
        }

        new AlertDialog.Builder(getActivity())
                .setItems(cityStrArray, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        mCityText.setText(cityStrArray[which]);
                        isEdited = true;
                    }
                })
                .show();
    }

    @OnClick(R.id.FavMusic)
    public void FavMusic() {
        // Built in favMusicList order, so which indexes both this array and the list.
        final String[] favMusicStrArray = new String[favMusicList.size()];
        for (int i = 0; i < favMusicList.size(); i++) {
            favMusicStrArray[i] = favMusicList.get(i).name;
        }

        new AlertDialog.Builder(getActivity())
                .setItems(favMusicStrArray, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        mFavMusicText.setText(favMusicStrArray[which]);
                        isEdited = true;
                    }
                })
                .show();
    }

    @Override
    public void setNav() {
        // Sets the screen title and registers the submit action as the right-hand button.
        Umeng.sendScreenView("修改个人资料／头像");
        ((MainActivity) getActivity()).mNavBar
                .showLeftBack()
                .showTitle("修改个人资料／头像")
                .showRightText("完成", new OnSingleClickListener() {

                    @Override
                    public void onSingleClick(View v) {
                        // Checks run in the order nickname, sex, birth date, and the first empty
                        // one shows a prompt and stops; city and favourite music may stay empty.
                        if (JAVATool.isStringAllEmpty(mName)) {
                            ChooseDialog.showInstance(getActivity(), "尚未输入昵称", null);
                        } else {
                            if (JAVATool.isStringAllEmpty(mSexText)) {
                                ChooseDialog.showInstance(getActivity(), "尚未选择性别", null);
                            } else {
                                if (JAVATool.isStringAllEmpty(mBirthText)) {
                                    ChooseDialog.showInstance(getActivity(), "尚未选择出生日期", null);
                                } else {
                                    String[] SexArray = getResources().getStringArray(R.array.SexArray);

                                    String name = String.valueOf(mName.getText());
                                    // Example: if the shown text equals SexArray[0], "1" is sent;
                                    // for any other text, including the second entry, "0" is sent.
                                    String sex = String.valueOf(mSexText.getText()).equals(SexArray[0]) ? "1" : "0";
                                    String birthday = String.valueOf(mBirthText.getText());
                                    String city = String.valueOf(mCityText.getText());
                                    String favmusic = String.valueOf(mFavMusicText.getText());
                                    // Replace the displayed names with their codes
                                    for (FkData e : cityList) {
                                        // The first entry whose name matches wins; if none
                                        // matches, the shown text itself is sent as the city.
                                        if (e.name.equals(city)) {
                                            city = e.code;
                                            break;
                                        }
                                    }
                                    for (FkData e : favMusicList) {
                                        // The same rule as for cities: the first match supplies
                                        // the code, otherwise the shown text is sent.
                                        if (e.name.equals(favmusic)) {
                                            favmusic = e.code;
                                            break;
                                        }
                                    }

                                    // This file is passed whether or not an image was picked, and
                                    // after the delete in onCreateView it may not exist.
                                    File headImg = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

                                    ((MainActivity) getActivity()).showLoading();
                                    API.UpdateUser(getActivity(), name, sex, birthday, city, favmusic, headImg, new JsonTool.OnJsonSuccessListener() {

                                        @Override
                                        public void onSuccess(JSONObject json) throws JSONException {
                                            // The response may arrive after the user has left, so
                                            // the fragment is only touched while isAlive reports
                                            // true.
                                            if (isAlive()) {
                                                if (JAVATool.isJsonCode500(json)) {
                                                    // The flag is cleared before going back so that
                                                    // isCanBack lets this back press through instead of
                                                    // asking again.
                                                    isEdited = false;
                                                    getActivity().onBackPressed();
                                                }
                                            }
                                        }
                                    }, null);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public boolean isCanBack() {
        // Returning false blocks this back press; confirming the dialog clears the flag and
        // presses back again, and that press reaches super.isCanBack.
        if (isEdited) {
            ChooseDialog.showInstance(getActivity(), "是否返回？", "个人资料尚未上传", new ChooseDialog.OnToDoListener() {
                @Override
                public void onToDo() {
                    isEdited = false;
                    getActivity().onBackPressed();
                }
            });
            return false;
        } else {
            return super.isCanBack();
        }
    }
}
