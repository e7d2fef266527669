package com.example.myapplication.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码生成
 */

public class QrCodeUtils {
    /**
     * 在二维码图片上添加logo
     *
     * @param QR 二维码图片
     * @param logo log图片
     * @param ratio log占二维码的比例[0,1]，默认0.2
     * @return 带logo 的 bitmap
     */
    private static Bitmap overlayLogo(Bitmap QR, Bitmap logo, float ratio) {
        // Returns null for no QR, the QR itself for no logo, and uses 0.2 when ratio falls outside
        // [0,1].
        if (QR == null) {
            return null;
        }
        if (logo == null) {
            return QR;
        }
        if (ratio < 0 || ratio > 1) {
            ratio = 0.2f;
        }

        int QRW = QR.getWidth();
        int QRH = QR.getHeight();
        int LOGOW = logo.getWidth();
        int LOGOH = logo.getHeight();

        // Drawing onto a new bitmap leaves the passed QR bitmap unchanged.
        Bitmap bitmap = Bitmap.createBitmap(QRW, QRH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(QR, 0, 0, null);
        //scale 缩放比例
        float scaleW = QRW * ratio / LOGOW;
        float scaleH = QRH * ratio / LOGOH;
        // The canvas is scaled about the QR centre, then the logo is drawn centred in unscaled
        // coordinates. Example: a 400px QR with a 100px logo at 0.2 gives a scale of 0.8. The logo
        // spans 150..250, which shrinks to 160..240, i.e. 80px, or 0.2 of 400.
        canvas.scale(scaleW, scaleH, QRW / 2, QRH / 2);
        // draw logo
        canvas.drawBitmap(logo, (float) (QRW/2 - LOGOW/2), (float) (QRH/2 - LOGOH/2), null);
        return bitmap;
    }

    /**
     * 按默认配置创建二维码
     * @param content 内容
     * @param size 尺寸
     * @return 创建的二维码
     */
    public static Bitmap createQrCode(String content, int size) {
        // Defaults are UTF-8, error correction "M", margin "0", opaque black for dark modules and
        // opaque white for light ones.
        return createStyledQrCode(content, size, size, "UTF-8",
                "M", "0", Color.BLACK, Color.WHITE,
                null, 0.0F, null);
    }

    /**
     * 创建自定义的二维码
     * @param content 内容
     * @param width 宽度
     * @param height 高度
     * @param characterSet 字符集
     * @param errorCorrectionLevel 纠错级别
     * @param margin 间隔
     * @param color_black 前景色
     * @param color_white 背景色
     * @param logo1 logo
     * @param logoRatio logo占二维码的比例
     * @param background 背景图
     * @return 创建的二维码
     */
    public static Bitmap createStyledQrCode(String content, int width, int height,
                                            String characterSet,
                                            String errorCorrectionLevel,
                                            String margin,
                                            int color_black,
                                            int color_white, Bitmap logo1,
                                            float logoRatio, Bitmap background) {

        // Empty or null content gives null instead of an encoding error.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        //宽和高>=0
        if (width < 0 || height < 0) {
            return null;
        }

        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            //设置字符集
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            //设置二维码的纠错级别
            if(!TextUtils.isEmpty(errorCorrectionLevel)){
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            //设置边空距离
            if(!TextUtils.isEmpty(margin)){
                hints.put(EncodeHintType.MARGIN, margin);
            }

            // 参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
            QRCodeWriter writer = new QRCodeWriter();
            // The matrix is at least width by height, so every (x, y) read below is in range.
            BitMatrix matrix = writer.encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);

            if (background != null) {
                // Scaled to exactly width by height so that getPixel(x, y) below stays in bounds.
                background = Bitmap.createScaledBitmap(background, width, height, false);

            }

            // Pixels are stored row-major at index y * width + x. With width 300, pixel (5, 2) is
            // at 605.
            int[] pixels = new int[width * height];
            // 二维矩阵转为一维像素数组
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Dark modules take the background pixel when a background is given, otherwise
                    // color_black. Light modules always use color_white.
                    if (matrix.get(x, y)) {
                        int color = color_black;//默认黑色
                        if(background != null){
                            //有背景图时取背景图的像素
                            color = background.getPixel(x, y);
                        }
                        pixels[y * width + x] = color;
                    } else {
                        //背景色
                        pixels[y * width + x] = color_white;
                    }
                }
            }

            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width, matching the row-major layout of pixels.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            //有logo
            if(logo1 != null){
                //add logo img
                bitmap = overlayLogo(bitmap, logo1, logoRatio);
            }
            return bitmap;

        } catch (WriterException e) {
            // An encoding failure returns null, the same as invalid input.
            e.printStackTrace();
        }
        return null;
    }


}
