/*
 * Renders a QR code as a bitmap with an optional centred logo. ZXing encodes the content into a
 * bit matrix of the requested size, and each set or clear module is copied into a pixel array in
 * one of the two given colours. When a logo of nonzero size is given, it is drawn on a mutable
 * copy, scaled about the centre.
 */
package com.chinamobile.mcloud.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class CloudSdkZxingUtil {

    /**
     * A QR code of content, width x height, with the logo scaled to logoPercent of the width drawn
     * in its middle; null when the content can't be encoded.
     */
    public static Bitmap createLogoQRCodeBitmap(String content, int width, int height, String charset,
                                                String errorCorrection, String margin, int colorBlack,
                                                int colorWhite, Bitmap logo, float logoPercent) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, charset);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // The array is row-major: pixel (x, y) sits at y * width + x.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        // A bitmap created from a pixel array is immutable, which is why a mutable copy is made
        // before drawing the logo.
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return bitmap;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // The scale makes the logo logoPercent of the QR width: width 400, logoPercent 0.2 and a
        // 100px-wide logo give a scale of 0.8, so the logo is drawn 80px wide.
        float scale = width * logoPercent / logo.getWidth();
        canvas.scale(scale, scale, width / 2f, height / 2f);
        // The logo is positioned centred at its own size, and because the canvas scales about the
        // bitmap centre, it stays centred after scaling.
        canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
        return result;
    }
}
