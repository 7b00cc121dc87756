// Stand-in for XQRCode's CaptureActivity with a stand-in camera: it reads the picture file named by the intent extra
// "picture" or else the system property "psd.camera.picture", decodes the QR code in it with zxing and hands the text to handleAnalyzeSuccess(Bitmap, String).
package com.xuexiang.xqrcode.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class CaptureActivity extends AppCompatActivity {

    /** getCaptureLayoutId() */
    protected abstract int getCaptureLayoutId();

    /** beforeCapture(): the layout is set; find its views. */
    protected void beforeCapture() {
    }

    /** onCameraInitSuccess() */
    protected void onCameraInitSuccess() {
    }

    /** onCameraInitFailed(): no picture was named, or its file is missing. */
    protected void onCameraInitFailed() {
    }

    /** the text of a decoded code, with the picture it was read from */
    protected abstract void handleAnalyzeSuccess(Bitmap bitmap, String result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(getCaptureLayoutId());
        beforeCapture();
        String path = getIntent().getStringExtra("picture");
        if (path == null) {
            path = System.getProperty("psd.camera.picture");
        }
        if (path == null || !new File(path).isFile()) {
            onCameraInitFailed();
            return;
        }
        onCameraInitSuccess();
        String picture = path;
        // Decoding runs on the main thread once onCreate returns, while XQRCode decodes camera
        // frames on a worker thread.
        new Handler(Looper.getMainLooper()).post(() -> decode(picture));
    }

    private void decode(String path) {
        if (isFinishing()) {
            return;
        }
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w("CaptureActivity", "cannot read " + path, e);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // One picture is decoded once: unlike a camera preview, no later frame is tried, so a
            // failed read is final for this activity.
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
            handleAnalyzeSuccess(bitmap, text);
        } catch (NotFoundException e) {
            // like a camera that sees no code: the page stays open until the user goes back
            Log.w("CaptureActivity", "no code found in " + path);
        }
    }
}
