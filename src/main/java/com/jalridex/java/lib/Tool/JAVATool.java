package com.jalridex.java.lib.Tool;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Static helpers shared by the app: layout scaling, response codes, the "record" preferences,
 * keyboard, dialog windows and intents.
 */
public class JAVATool {

    // region Layout
    /**
     * Layouts are written in design pixels of OlisNumber's design width; this scales the sizes,
     * margins, paddings and text sizes of the whole tree to the screen. Run it once per inflated
     * view, or the sizes are scaled twice.
     */
    public static void initViewGroupFromXML(View view) {
        initViewGroupFromXML(view, null);
    }

    /**
     * As above, with the given OlisNumberObject's scaling instead of the static OlisNumber.
     */
    public static void initViewGroupFromXML(View view, OlisNumberObject olisNumber) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // match_parent and wrap_content are negative constants and stay as they are.
            if (params.width > 0) {
                // Example: on a 1000-pixel-wide screen with design width 400, a width of 25
                // becomes 62, with the fraction dropped.
                params.width = getPX(params.width, olisNumber);
            }
            if (params.height > 0) {
                params.height = getPX(params.height, olisNumber);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                // All four margins are scaled, zero ones included; 0 stays 0 and negative margins
                // keep their sign.
                margin.setMargins(getPX(margin.leftMargin, olisNumber),
                        getPX(margin.topMargin, olisNumber),
                        getPX(margin.rightMargin, olisNumber),
                        getPX(margin.bottomMargin, olisNumber));
            }
        }

        // Padding is read and written back scaled, so a second pass over the same view would scale
        // it again.
        view.setPadding(getPX(view.getPaddingLeft(), olisNumber),
                getPX(view.getPaddingTop(), olisNumber),
                getPX(view.getPaddingRight(), olisNumber),
                getPX(view.getPaddingBottom(), olisNumber));

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from
            // converting it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPX(textView.getTextSize(), olisNumber));
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Children are scaled after their parent, each with the same scaling.
                initViewGroupFromXML(viewGroup.getChildAt(i), olisNumber);
            }
        }
    }

    private static int getPX(float px, OlisNumberObject olisNumber) {
        // null selects the static OlisNumber; MainActivity initialises it before it scales its
        // first layout.
        return olisNumber == null ? OlisNumber.getPX(px) : olisNumber.getPX(px);
    }
    // endregion

    // region Json
    /**
     * Every answer carries its result under "code"; 500 is success. A missing code reads as 0.
     */
    public static boolean isJsonCode500(JSONObject jsonObject) {
        return isJsonCode(jsonObject, 500);
    }

    /**
     * The social id is not registered yet.
     */
    public static boolean isJsonCode496(JSONObject jsonObject) {
        return isJsonCode(jsonObject, 496);
    }

    /**
     * The coupon is sold out.
     */
    public static boolean isJsonCode497(JSONObject jsonObject) {
        return isJsonCode(jsonObject, 497);
    }

    private static boolean isJsonCode(JSONObject jsonObject, int code) {
        // optInt also reads a numeric string such as "500". A missing or non-numeric code gives 0,
        // which none of these checks asks for.
        return jsonObject.optInt("code") == code;
    }
    // endregion

    // region String
    public static boolean isStringEmpty(String string) {
        // Blanks count as text here; isStringAllEmpty trims them.
        return string == null || string.length() == 0;
    }

    /**
     * True when the text is empty or only blanks.
     */
    public static boolean isStringAllEmpty(TextView textView) {
        return textView.getText().toString().trim().length() == 0;
    }
    // endregion

    // region Record
    /**
     * The app's preferences file, "record"; OlisAlarmReceiver opens it by that name.
     */
    public static SharedPreferences getRecord(Context context) {
        // Every caller must use this same name; a different one would silently make a second file.
        return context.getSharedPreferences("record", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getRecordEditor(Context context) {
        // Each call gives a new editor, and nothing is saved until apply or commit is called on
        // it.
        return getRecord(context).edit();
    }
    // endregion

    // region Keyboard
    /**
     * Hides the keyboard of the view that has the focus in the activity's window.
     */
    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, and the keyboard is left as it
        // is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token belongs to the window, so the EditText does not need the focus. It does need
        // to be attached, though, or it has no token.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    // endregion

    // region DialogFragment
    /**
     * Called in onCreate: a screen-sized dialog with a transparent window and no dim, below the
     * status bar; the dialog draws its own background.
     */
    public static void setFullScreenDialogFragment(DialogFragment dialogFragment) {
        // setStyle only takes effect before the dialog is created, which is why it must be called
        // in onCreate.
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Called in onCreate: as setFullScreenDialogFragment, but the window covers the whole screen
     * over the status bar, so screen coordinates are the dialog's own.
     */
    public static void setFullWindowScreenDialogFragment(DialogFragment dialogFragment) {
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    /**
     * Called in onCreateView, once the dialog exists: its content reaches up behind a translucent
     * status bar, where the layout's own StatusBar view shows.
     */
    public static void setDialogFragmentBehindStatusBar(DialogFragment dialogFragment) {
        // getDialog is null until onCreateDialog has run, so this cannot be moved into onCreate.
        dialogFragment.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    // endregion

    // region Screen
    /**
     * Draws the activity's window into a bitmap and blurs it with ImageTool (half size, radius 15).
     */
    public static Bitmap getScreenShotBlur(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out. Before that its width and height are 0, and
        // createBitmap throws on a 0 size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return ImageTool.blurBitmap(activity, bitmap);
    }
    // endregion

    // region Intent
    /**
     * Opens the app store page of the package.
     */
    public static void intentToMarket(Activity activity, String packageName) {
        // The installed app store handles the market: scheme; the id is the package name exactly
        // as given.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void intentToWeb(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The versionName of this app's package, or "" if the package manager cannot find it.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 ask for the basic package info only, which already includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The about screen then shows an empty version.
            return "";
        }
    }
    // endregion
}
