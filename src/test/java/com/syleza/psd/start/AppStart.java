/*
 * Starts StandInServer on the ports given or on the defaults 9100 and 9101, and passes its HTTPS
 * port on through a system property. It then runs Screen with JUnitCore, so the app can be opened
 * from a plain main method. Screen writes that address into the serverConfig settings, builds
 * SplashActivity and lays the window out at 480 by 800. It then prints every visible text and
 * draws the window to a PNG. The process exits with 0 only when Screen passed.
 */
package com.syleza.psd.start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syleza.psd.activity.SplashActivity;
import com.syleza.psd.service.Config;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

import server.StandInServer;

/**
 * The app's start: runs the stand-in server, points the app's server settings at it, opens the
 * launcher activity under Robolectric as a user opens the app, prints the texts on the screen and
 * writes a screenshot to target/screen.png. Ports: -Dserver.httpsPort, -Dserver.httpPort.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Robolectric is set to use its plain android jars. The JVM's TLS settings point at the
        // server's PKCS12 trust store so that the HTTPS calls to it can verify its certificate.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("javax.net.ssl.trustStore", "target/server-truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        StandInServer server = StandInServer.start(Integer.getInteger("server.httpsPort", 9100), Integer.getInteger("server.httpPort", 9101));
        // Screen reads the port back from this property when it writes the server settings.
        System.setProperty("psd.start.port", String.valueOf(server.getHttpsPort()));
        Result result = JUnitCore.runClasses(Screen.class);
        // Failures are printed before the server stops. System.exit then ends the JVM even if the
        // app left threads running.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app under Robolectric, from its launcher activity. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void show() throws Exception {
            // Every media source reports a 200 ms length and no preparation delay, so sounds the
            // app plays at start can be prepared under Robolectric.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
            Config config = Config.open("serverConfig");
            config.putString("ip", "127.0.0.1");
            config.putString("port", System.getProperty("psd.start.port"));
            config.commit();
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Idling the main looper runs the work the activity posted at start before the screen
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // Measure and layout are forced at 480 by 800 pixels because no real display lays the
            // window out. The bitmap below uses the same size so the whole window fits.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screen.png");
        }

        private static void printTexts(View view) {
            // A view that is not visible is skipped together with all its children, so only texts
            // that appear on screen are printed.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
