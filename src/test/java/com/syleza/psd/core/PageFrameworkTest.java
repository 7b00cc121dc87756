/*
 * Checks the camera scan path of a page. Without the camera permission the page only asks for it;
 * once the permission is granted it starts the capture activity, whose result reaches the page's
 * scan callback. The capture activity is run on a generated QR picture, and its result is fed back
 * by hand.
 */
package com.syleza.psd.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syleza.psd.AppTest;
import com.syleza.psd.activity.SplashActivity;
import com.syleza.psd.fragment.expands.qrcode.CustomCaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class PageFrameworkTest extends AppTest {

    @Test
    public void theCameraOpensOnlyWithItsPermissionAndItsCodeReachesThePage() throws Exception {
        SplashActivity activity = launch();
        BaseFragment page = (BaseFragment) topPage(activity);
        List<String> scanned = new ArrayList<>();
        page.setScanCallBack(scanned::add);
        page.OnStartScanQRCode();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. The assertNull that follows shows the capture activity was
        // not started alongside it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.OnStartScanQRCode();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        File picture = File.createTempFile("code", ".png");
        BitMatrix matrix = new QRCodeWriter().encode("XS0001||SA01|", BarcodeFormat.QR_CODE, 200, 200);
        // Draws the 200 by 200 matrix one pixel per cell, black for set bits, so the PNG carries
        // the text XS0001||SA01|.
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ImageIO.write(image, "png", picture);
        Activity capture = Robolectric.buildActivity(CustomCaptureActivity.class,
                new Intent(request.intent).putExtra("picture", picture.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the capture activity's result to the login activity as if it had closed, which
        // delivers the decoded text to the callback exactly once.
        shadowOf(activity).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("[XS0001||SA01|]", scanned.toString());
    }
}
