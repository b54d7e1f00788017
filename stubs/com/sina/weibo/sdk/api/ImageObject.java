/*
 * Stand-in for com.sina.weibo.sdk.api.ImageObject (Weibo SDK, not served by Maven Central): the
 * picture of a post.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap mBitmap;

    public void setImageObject(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
