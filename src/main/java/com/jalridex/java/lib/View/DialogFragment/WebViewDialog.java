/*
 * Shows a web page full screen, with a colored status bar, a navigation bar with back, forward and
 * close buttons, and a progress bar. The showInstance variants pack their options into arguments,
 * which onCreate reads back. onCreateView then builds the views, sets up the WebView and installs
 * a spring animation that slides the content up from the bottom of the screen. The URL loads only
 * after the opening animation rests. File-upload requests from the page keep their WebView
 * callback in a field until onActivityResult answers it. A page URL of the form
 * js-call:webview_alert('...') shows a native alert and closes the dialog.
 */
package com.jalridex.java.lib.View.DialogFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;
import com.jalridex.java.lib.R;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.OlisNumberObject;
import com.jalridex.java.lib.View.OnSingleClickListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebViewDialog extends OlisDialogFragment
{
    private OlisNumberObject mOlisNumber;

    /**
     * Starting offset of the slide-in animation. initSpring sets it to the screen height.
     */
    private int translationYMax;
    private View mStatusBar, mNavigation;
    private WebView mWebView;
    private ImageView mBack, mForward, mClose;
    private TextView mTitle;
    private ProgressBar mProgressBar;

    /**
     * Used for both the status bar and the navigation bar. It stays black if no arguments were
     * set.
     */
    private int NavColor = Color.BLACK;
    private String url;
    private String title;
    private boolean isForward = true;

    /**
     * Single-Uri upload callback, set by the openFileChooser overloads and answered in the
     * pre-Lollipop branch of onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-Uri callback from onShowFileChooser. It must be answered exactly once, so it is nulled
     * after each answer.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Carries the "file:" prefix so it can be passed straight to Uri.parse.
     */
    private String mCameraPhotoPath;
    /**
     * One request code serves every chooser launch, so onActivityResult tells the two callback
     * styles apart only by SDK level.
     */
    private final int FILE_CHOOSER_REQUEST=777;
    private boolean isStatusBar = true;

    public static void showInstance(Activity activity
            , int NavColor
            , String url)
    {
        showInstance(activity, NavColor, url, true);
    }

    public static void showInstance(Activity activity
            , int NavColor
            , String url
            , String title)
    {
        showInstance(activity, NavColor, url, title, true);
    }

    public static void showInstance(Activity activity
            , int NavColor
            , String url
            , boolean isForward)
    {
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(getBundle(NavColor, url, isForward));
        dialog.show(activity, WebViewDialog.class.getName());
    }

    public static void showInstance(Activity activity
            , int NavColor
            , String url
            , String title
            , boolean isForward)
    {
        Bundle bundle = getBundle(NavColor, url, isForward);
        bundle.putString("title", title);

        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(bundle);
        dialog.show(activity, WebViewDialog.class.getName());
    }

    /**
     * The only variant that sets isStatusBar. The others leave the key absent, so onCreate falls
     * back to true.
     */
    public static void showInstance(Activity activity
            , int NavColor
            , String url
            , String title
            , boolean isForward
            , boolean isStatusBar)
    {
        Bundle bundle = getBundle(NavColor, url, isForward);
        bundle.putString("title", title);
        bundle.putBoolean("isStatusBar", isStatusBar);

        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(bundle);
        dialog.show(activity, WebViewDialog.class.getName());
    }

    /**
     * These keys must match the ones onCreate reads.
     */
    private static Bundle getBundle(int NavColor
            , String url
            , boolean isForward)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("NavColor", NavColor);
        bundle.putString("url", url);
        bundle.putBoolean("isForward", isForward);
        return bundle;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        JAVATool.setFullScreenDialogFragment(this);
        // getArguments is null if the dialog was created without showInstance; the fields then
        // keep their defaults.
        if(getArguments() != null) {
            NavColor = getArguments().getInt("NavColor");
            url = getArguments().getString("url");
            // Defaults to "" so a call without a title shows an empty title.
            title = getArguments().getString("title", "");
            isForward = getArguments().getBoolean("isForward", true);
            isStatusBar = getArguments().getBoolean("isStatusBar", true);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_webview, container, false);
        JAVATool.setDialogFragmentBehindStatusBar(this);


        // Must be initialised before initViewGroupFromXML and before the spring starts, because
        // initSpring reads its screen height.
        mOlisNumber = new OlisNumberObject();
        mOlisNumber.init(getActivity(), 640);
        JAVATool.initViewGroupFromXML(view, mOlisNumber);


        initLayout(view);


        mStatusBar.setBackgroundColor(NavColor);
        mNavigation.setBackgroundColor(NavColor);

        if(!isStatusBar) {
            mStatusBar.setVisibility(View.GONE);
        }

        mTitle.setText(title);

        if(!isForward) {
            mForward.setVisibility(View.GONE);
        }
        initWebView();

        setDialogListener(view);
        super.onCreateView(inflater, container, savedInstanceState);

        setSpringConfig(40, 6);
        // Overshoot clamping ends the spring when it reaches its end value instead of letting it
        // bounce past, so the view does not slide above its final position.
        mDialogSpring.setOvershootClampingEnabled(true);

        return view;
    }

    private void initLayout(View view)
    {
        mStatusBar = view.findViewById(R.id.StatusBar);
        mNavigation = view.findViewById(R.id.Navigation);
        mWebView = view.findViewById(R.id.WebView);
        mBack = view.findViewById(R.id.Back);
        mForward = view.findViewById(R.id.Forward);
        mTitle = view.findViewById(R.id.Title);
        mClose = view.findViewById(R.id.Close);
        mProgressBar = view.findViewById(R.id.ProgressBar);

        mBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Back();
            }
        });

        mForward.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Forward();
            }
        });

        mClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Close();
            }
        });
    }


    private void initWebView()
    {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on every page start, so the forward button dims to 0.3 whenever there is no
                // forward history. It stays clickable; Forward ignores it then.
                mForward.setAlpha(mWebView.canGoForward() ? 1f : 0.3f);

                // The regex must match the whole URL. For example,
                // js-call:webview_alert('Hi%20there') yields Hi%20there, which decodes to "Hi
                // there".
                if(url.matches("js-call:webview_alert\\('.*'\\)"))
                {
                    // The URL starts with the prefix and ends with "')", so substring stays in range.
                    String message = url.substring("js-call:webview_alert('".length(), url.length() - "')".length());
                    try {
                        // If decoding fails, the raw, still-encoded text is shown.
                        message = URLDecoder.decode(message, "utf-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // Built on the activity rather than on this fragment, so the alert stays up
                    // after the dismiss below.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(message)
                            .setPositiveButton("確定", null)
                            .show();
                    dismissAllowingStateLoss();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // Hidden from 99 upward, so the bar disappears even if the final 100 is never
                // reported.
                mProgressBar.setVisibility(newProgress >= 99 ? View.INVISIBLE : View.VISIBLE);
            }

            // These overloads carry no @Override because older WebView versions find them by
            // signature. Each one replaces any pending mUploadMessage without answering it.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // Started through the activity, so the result reaches the activity first; the
                // single-Uri callback waits in mUploadMessage.
                getActivity().startActivityForResult(Intent.createChooser(i,"File Chooser"), FILE_CHOOSER_REQUEST);
            }
            // The only overload that accepts any file type; the other two ask for images.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                getActivity().startActivityForResult(Intent.createChooser(i,"File Browser"), FILE_CHOOSER_REQUEST);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(i,"File Chooser"), FILE_CHOOSER_REQUEST);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if(mFilePathCallback != null) {
                    // Answering the old request with null cancels it, so that page is not left
                    // waiting forever.
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera option is offered only if some app can handle image capture.
                if(takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        // mCameraPhotoPath is still the previous path here; it is only set after a
                        // file is created.
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        Log.e("Olis", "Image file creation failed", ex);
                    }
                    // If no file could be created, the camera option is dropped and only the
                    // gallery pick remains.
                    if(photoFile != null) {
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }
                // The gallery pick is the chooser's main intent; the camera is added as an extra
                // entry through EXTRA_INITIAL_INTENTS.
                Intent contentSelectionIntent =
                        new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
                Intent[] intentArray;
                if(takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // Started from the fragment, unlike openFileChooser, so the result comes to this
                // fragment's onActivityResult.
                startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST);
                // Returning true tells the WebView that the callback will be answered later.
                return true;
            }
        });
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_"+timeStamp+"_";
        // createTempFile adds random characters after the prefix, so two photos taken in the same
        // second still get different names.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName,".jpg",storageDir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Lollipop and later answer the array callback from onShowFileChooser; older versions
        // answer the single-Uri callback.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(requestCode != FILE_CHOOSER_REQUEST || mFilePathCallback == null) return;
            Uri[] results = null;
            //Check if response is positive
            if(resultCode== Activity.RESULT_OK){
                // A camera capture returns no data intent; the photo then lives at the path
                // saved in mCameraPhotoPath.
                if(intent == null){
                    //Capture Photo if no image available
                    if(mCameraPhotoPath != null){
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }else{
                    String dataString = intent.getDataString();
                    if(dataString != null){
                        results = new Uri[]{ Uri.parse(dataString) };
                    }
                }
            }
            // Always answered, with null when cancelled, so the page can open the chooser again.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }else{
            if(requestCode != FILE_CHOOSER_REQUEST || mUploadMessage == null) return;
            // Null on cancel or when no data intent came back. Unlike the branch above, there is
            // no camera fallback here.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            // Cleared so that a later result with the same request code is not delivered to a
            // callback that was already used.
            mUploadMessage = null;
        }
    }

    private void setDialogListener(final View view)
    {
        setDialogListener(new DialogListener() {
            @Override
            public void initSpring()
            {
                // The view starts one full screen height below its place and fully transparent.
                translationYMax = mOlisNumber.getScreenHeight();
                view.setAlpha(0);
                view.setTranslationY(translationYMax);
            }

            @Override
            public void onSpringUpdate(Spring spring)
            {
                // Spring updates can still arrive after the fragment is removed; the views are
                // then left alone.
                if(isAdded())
                {
                    double value = spring.getCurrentValue();

                    // Alpha is -0.5 + 1.5 × value, so it reaches 0 only at value 1/3. The view
                    // stays invisible for the first third of the slide and is fully opaque at 1.
                    float alpha = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, -0.5f, 1);
                    // Value 0 gives the full offset and value 1 gives 0. For example, value 0.5 on
                    // a 2000 px screen gives 1000 px.
                    float translationY = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, translationYMax, 0);

                    view.setAlpha(alpha);
                    view.setTranslationY(translationY);
                }
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {

            }

            @Override
            public void onSpringAtRest(Spring spring)
            {
                if(isAdded()) {
                    // Only the opening spring, which rests at 1, loads the page. A rest at any
                    // other end value loads nothing.
                    if(spring.getEndValue() == 1) {
                        mWebView.loadUrl(url);
                    }
                }
            }

            @Override
            public void onKeyBack() {
                // The hardware back key follows the same rule as the back button: go back in
                // history first, and close when there is none.
                Back();
            }
        });
    }

    private void Back()
    {
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            Close();
        }
    }

    private void Forward()
    {
        // Does nothing when there is no forward history.
        if(mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    private void Close()
    {
        dismissAllowingStateLoss();
    }
}
