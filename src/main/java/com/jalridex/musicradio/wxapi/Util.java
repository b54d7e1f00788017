package com.jalridex.musicradio.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * The bitmap as PNG bytes, e.g. for WXMediaMessage.thumbData; recycle frees the bitmap
     * afterwards, so it must not be used again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG ignores the quality value 100. The output is lossless either way.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bmp.recycle();
        }
        // compress has already written the bytes, so recycling before this call does not touch
        // them.
        return output.toByteArray();
    }
}
