/*
 * Helpers for image display through Fresco (setup, cache lookup and eviction, aspect ratio,
 * rounded corners and borders), plain Bitmap conversions, blur, EXIF rotation and square cropping,
 * plus a camera-or-gallery picker that ends in a 1:1 crop. The picker keeps shared static state:
 * initPicker stores the host Activity and dialog labels, and showImagePicker stores the output Uri
 * that the later crop and result steps write to. The host must forward its onActivityResult here,
 * which chains camera, crop and gallery results by request code and finally calls OnPick. Fresco
 * must be initialized through init before any drawee or pipeline method runs.
 */
package com.jalridex.java.lib.Tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageTool {
    /**
     * Callback run by onActivityResult once a picked or cropped image is ready at the output Uri.
     */
    public interface OnPick {
        void onPick();
    }

    /**
     * Request codes the host passes back through onActivityResult; REQUEST_CAMERA2IMAGE marks the
     * crop that follows a camera shot.
     */
    public static final int REQUEST_CAMERA = 175;
    public static final int REQUEST_IMAGE = 176;
    public static final int REQUEST_CAMERA2IMAGE = 177;

    /**
     * Labels set by initPicker: the two dialog items, the crop chooser title, and the toast shown
     * when a content Uri has no file path.
     */
    private static String strCamera, strGallery, strCrop, ChooseDevice;
    /**
     * Host Activity from initPicker; showImagePicker does nothing while it is null, and the intent
     * and toast helpers use it unchecked.
     */
    private static Activity activity;
    /**
     * Target file Uri from showImagePicker, shared by the camera intent, both crop intents and the
     * post-crop rewrite, so one pick must finish before the next starts.
     */
    private static Uri outputUri;

    // region init
    public static void init(Activity activity) {
        // Fresco must be initialized once before any SimpleDraweeView is inflated or the pipeline
        // and its caches are used by the methods below.
        Fresco.initialize(activity);
    }

    public static void removeCache(String url) {
        // Evicts the image for this URL from Fresco's memory and disk caches so the next load
        // fetches it again.
        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
    }

    /**
     * Hands the download to the system DownloadManager and returns at once; nothing here reports
     * completion or failure, and the Activity is used only to reach the service.
     */
    public static void saveImageFromUrl(final Activity activity, String url, final Uri imageUri, final String title, final String description) {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Allows both Wi-Fi and mobile data, and writes the file to imageUri instead of the
        // default download folder.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setTitle(title)
                .setDescription(description)
                .setDestinationUri(imageUri);
        downloadManager.enqueue(request);
    }

    /**
     * Reports whether the encoded image for this Uri is on disk in either of Fresco's file caches;
     * a null Uri gives false.
     */
    public static boolean isImageDownloaded(final Activity activity, Uri loadUri) {
        boolean downloaded = false;
        if (loadUri != null) {
            // The encoded cache key is the one the pipeline uses for disk entries, so it matches
            // what a plain load of the same Uri stored.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(loadUri), activity);
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                downloaded = true;
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                downloaded = true;
            }
        }
        return downloaded;
    }

    /**
     * Returns the cache file backing this Uri, checking the main disk cache first and then the
     * small-image cache, or null when the Uri is null or neither has it.
     */
    public static File getCachedImageOnDisk(final Activity activity, Uri loadUri) {
        File localFile = null;
        if (loadUri != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(loadUri), activity);
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                // The resource is cast to FileBinaryResource to reach the underlying File.
                localFile = ((FileBinaryResource) resource).getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
                localFile = ((FileBinaryResource) resource).getFile();
            }
        }
        return localFile;
    }

    /**
     * Loads the URL and, once the final image arrives, sets the view's aspect ratio from the image
     * size so a view with fixed width takes the matching height.
     */
    public static void fitWidth(final SimpleDraweeView image, String url) {
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo != null && image != null) {
                    // Ratio is width over height, e.g. an 800x400 image gives 2.0, so the view
                    // becomes half as tall as it is wide.
                    image.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                }
            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build();
        image.setController(controller);
    }

    /**
     * Replaces the view's hierarchy with a freshly built one using one radius for all corners, so
     * settings from an earlier hierarchy are not carried over.
     */
    public static void setCornersRadius(final Activity activity, final SimpleDraweeView image, float radius) {
        GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(activity.getResources());
        genericDraweeHierarchyBuilder.setRoundingParams(RoundingParams.fromCornersRadius(radius));
        image.setHierarchy(genericDraweeHierarchyBuilder.build());
    }

    public static void setCornersRadius(final Activity activity, final SimpleDraweeView image, float[] radius) {
        // Arrays with fewer than four values are ignored; the first four are used in
        // RoundingParams order: top-left, top-right, bottom-right, bottom-left.
        if (radius.length >= 4) {
            GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(activity.getResources());
            genericDraweeHierarchyBuilder.setRoundingParams(RoundingParams.fromCornersRadii(radius[0], radius[1], radius[2], radius[3]));
            image.setHierarchy(genericDraweeHierarchyBuilder.build());
        }
    }

    /**
     * Changes the border on the rounding params already in the hierarchy, so it relies on them
     * being present, as setCornersRadius installs, and keeps the existing radii.
     */
    public static void setBorder(final SimpleDraweeView image, int color, float width) {
        RoundingParams roundingParams = image.getHierarchy().getRoundingParams();
        roundingParams.setBorder(color, width);
        // Setting the params back is what makes the hierarchy apply the changed border.
        image.getHierarchy().setRoundingParams(roundingParams);
    }

    // endregion

    // region Bitmap

    public static Bitmap ImageView2Bitmap(ImageView image) {
        return image == null ? null : Drawable2Bitmap(image.getDrawable());
    }

    /**
     * Expects a BitmapDrawable; the cast fails for any other drawable type. A null drawable gives
     * null.
     */
    public static Bitmap Drawable2Bitmap(Drawable drawable) {
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    public static Drawable Bitmap2Drawable(Context context, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Bitmap blurBitmap(Context context, Bitmap image) {
        // Default blur: radius 15 on a half-size copy.
        return blurBitmap(context, image, 15, 2);
    }

    /**
     * Blurs a downscaled copy with RenderScript, so the result is smaller than the input, e.g.
     * 1080x720 with divide 2 yields a 540x360 bitmap. With a null context or image the input is
     * returned unchanged.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image1, int radius, int divide) {
        Bitmap scaledImage = image1;

        if (context != null && image1 != null) {
            // Downscale by divide before blurring
            scaledImage = Bitmap.createScaledBitmap(image1, image1.getWidth() / divide, image1.getHeight() / divide, true);
            // Fresh ARGB_8888 output of the scaled size, because the intrinsic writes into a
            // separate allocation from its input.
            image1 = Bitmap.createBitmap(scaledImage.getWidth(), scaledImage.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, scaledImage);
            Allocation tmpOut = Allocation.createFromBitmap(rs, image1);
            // Radius must lie within the range ScriptIntrinsicBlur accepts, above 0 and up to 25.
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(image1);
            // Tears down the RenderScript context after the pixels are copied back, since each
            // call creates its own.
            rs.destroy();
        }

        return image1;
    }

    /**
     * Reads the EXIF orientation from the file at path and returns the bitmap rotated to upright;
     * other orientations, including flips, rotate by 0, and an IOException leaves the bitmap as
     * given.
     */
    public static Bitmap restoreImageOrientation(Bitmap selectedBitmap, String path) {
        int rotate = 0;
        try {
            File imageFile = new File(path);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // Builds a new bitmap through the rotation matrix; for 90 or 270 degrees width and
            // height swap.
            selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return selectedBitmap;
    }

    /**
     * Crops the centered square whose side is the shorter edge. For 400x300: newSize 300, scales
     * 0.75 and 1.0, scale 1.0, so the 400x300 image is drawn at left -50 and its middle 300x300
     * lands in the output.
     */
    public static Bitmap scaleCenterCrop(Bitmap source) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int newSize = Math.min(sourceWidth, sourceHeight);
        float xScale = (float) newSize / sourceWidth;
        float yScale = (float) newSize / sourceHeight;
        // Taking the larger scale makes the image cover the square entirely, with the overflow on
        // the long axis cut off equally on both sides.
        float scale = Math.max(xScale, yScale);
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float left = (newSize - scaledWidth) / 2;
        float top = (newSize - scaledHeight) / 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap dest = Bitmap.createBitmap(newSize, newSize, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);
        return dest;
    }
    // endregion

    // region Pick Image
    public static void initPicker(Activity activity, String Camera, String Gallery, String Crop, String ChooseDevice) {
        ImageTool.activity = activity;
        ImageTool.strCamera = Camera;
        ImageTool.strGallery = Gallery;
        ImageTool.strCrop = Crop;
        ImageTool.ChooseDevice = ChooseDevice;
    }

    public static void showImagePicker(final Uri outputUri) {
        if (activity != null) {
            ImageTool.outputUri = outputUri;

            // Item index matches array order: 0 is camera, 1 is gallery.
            new AlertDialog.Builder(activity).setItems(new String[]{strCamera, strGallery}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            Intent CameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes its full image to outputUri instead of returning
                            // data; the crop extras that follow ask for a 1:1, 300x300 result from
                            // apps that honor them.
                            CameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                            CameraIntent.putExtra("return-data", false);
                            CameraIntent.putExtra("noFaceDetection", true);
                            CameraIntent.putExtra("aspectX", 1);
                            CameraIntent.putExtra("aspectY", 1);
                            CameraIntent.putExtra("outputX", 300);
                            CameraIntent.putExtra("outputY", 300);
                            activity.startActivityForResult(Intent.createChooser(CameraIntent, strCamera), REQUEST_CAMERA);
                            break;
                        case 1:
                            Intent ImageIntent = new Intent(Intent.ACTION_PICK);
                            ImageIntent.setType("image/*");
                            // Gallery pick also asks the picking app to crop to 1:1 at 300x300 and
                            // write straight to outputUri.
                            ImageIntent.putExtra("crop", "true");
                            ImageIntent.putExtra("scale", true);
                            ImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                            ImageIntent.putExtra("return-data", false);
                            ImageIntent.putExtra("noFaceDetection", true);
                            ImageIntent.putExtra("aspectX", 1);
                            ImageIntent.putExtra("aspectY", 1);
                            ImageIntent.putExtra("outputX", 300);
                            ImageIntent.putExtra("outputY", 300);
                            activity.startActivityForResult(Intent.createChooser(ImageIntent, strGallery), REQUEST_IMAGE);
                            break;
                    }
                }
            }).create().show();
        }
    }

    /**
     * Forwarded from the host's onActivityResult. A camera result leads to a crop under
     * REQUEST_CAMERA2IMAGE; a content Uri from the gallery or a crop is resolved to a file and
     * cropped again, otherwise OnPick runs.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, OnPick onPick) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    intentToCropAfterCamera();
                    break;
                case REQUEST_IMAGE:
                case REQUEST_CAMERA2IMAGE:
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        // Only content Uris are resolved to a path; the break inside this block
                        // skips OnPick, which then waits for the crop's own result.
                        if ("content".equals(uri.getScheme())) {
                            String filePath = getFilePath(uri);
                            if (JAVATool.isStringEmpty(filePath)) {
                                // No file path for the content Uri: the user is told and the pick
                                // ends without OnPick.
                                Toast.makeText(activity, ChooseDevice, Toast.LENGTH_SHORT).show();
                            } else {
                                intentToCrop(filePath);
                            }
                            break;
                        }
                    }
                    if (onPick != null) {
                        onPick.onPick();
                    }
                    break;
            }
        } else if (requestCode == REQUEST_CAMERA2IMAGE) {
            try {
                // Reading outputUri's path as a file only works for a file Uri, since the same Uri
                // is decoded and overwritten directly.
                File file = new File(outputUri.getPath());
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                bitmap = ImageTool.restoreImageOrientation(bitmap, file.getAbsolutePath());
                bitmap = ImageTool.scaleCenterCrop(bitmap);

                OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                os.close();

                if (onPick != null) {
                    onPick.onPick();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a crop of the file at filePath with result written to outputUri; its result returns
     * as REQUEST_IMAGE, so it passes back through the gallery branch of onActivityResult.
     */
    private static void intentToCrop(String filePath) {
        Intent ImageIntent = new Intent("com.android.camera.action.CROP");
        ImageIntent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
        ImageIntent.putExtra("crop", "true");
        ImageIntent.putExtra("scale", true);
        ImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        ImageIntent.putExtra("return-data", false);
        ImageIntent.putExtra("noFaceDetection", true);
        ImageIntent.putExtra("aspectX", 1);
        ImageIntent.putExtra("aspectY", 1);
        ImageIntent.putExtra("outputX", 300);
        ImageIntent.putExtra("outputY", 300);
        activity.startActivityForResult(Intent.createChooser(ImageIntent, strCrop), REQUEST_IMAGE);
    }

    private static void intentToCropAfterCamera() {
        // Crops only when the camera actually wrote the file; otherwise nothing follows and OnPick
        // is not called.
        File file = new File(outputUri.getPath());
        if (file.exists()) {
            Intent ImageIntent = new Intent("com.android.camera.action.CROP");
            // Crop reads from and writes back to the same outputUri.
            ImageIntent.setDataAndType(outputUri, "image/*");
            ImageIntent.putExtra("crop", "true");
            ImageIntent.putExtra("scale", true);
            ImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            ImageIntent.putExtra("return-data", false);
            ImageIntent.putExtra("noFaceDetection", true);
            ImageIntent.putExtra("aspectX", 1);
            ImageIntent.putExtra("aspectY", 1);
            ImageIntent.putExtra("outputX", 300);
            ImageIntent.putExtra("outputY", 300);
            activity.startActivityForResult(Intent.createChooser(ImageIntent, strCrop), REQUEST_CAMERA2IMAGE);
        }
    }

    /**
     * Resolves the MediaStore DATA column. An empty value or an empty result becomes null; a null
     * cursor throws.
     */
    private static String getFilePath(Uri uri) {
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String filePath = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();

        if (JAVATool.isStringEmpty(filePath)) {
            filePath = null;
        }

        return filePath;
    }
    // endregion
}
