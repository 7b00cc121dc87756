/*
 * Covers starting the app: the launcher's login page, signing in by password or by a scanned
 * badge, the server settings page, and pages reached from home after signing in. Login results are
 * read from the tip the app shows, and granted pages from the home tiles. Each test therefore
 * depends on the users the server knows: U001, U002 with three pages, and U003 with none.
 * Activities that a click starts are followed with startNext.
 */
package com.syleza.psd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivavio.scanner.Scanner;
import com.syleza.psd.AppTest;
import com.syleza.psd.R;
import com.syleza.psd.activity.SettingsActivity;
import com.syleza.psd.core.BaseActivity;
import com.syleza.psd.activity.MainActivity;
import com.syleza.psd.activity.SplashActivity;
import com.syleza.psd.fragment.login.LoginFragment;
import com.syleza.psd.service.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void theLauncherShowsTheLoginPage() {
        assertTrue(topPage(launch()) instanceof LoginFragment);
    }

    @Test
    public void signingInShowsATileForEachGrantedPage() {
        MainActivity main = signIn("U002", "222222");
        // The tiles are joined with spaces in the order shown. Signing in also saves the user's
        // name in the application config.
        assertEquals("装厢车 监督 保安放行", tiles(main));
        Config config = Config.open("application");
        assertEquals("李四", config.getString("userinfo_name", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        SplashActivity login = launch();
        typeAndLogin(login, "U002", "wrong");
        waitFor(() -> "用户名或密码错误".equals(dialogMessage()));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aScannedBadgeSignsItsUserInAndAnUnknownOneLeavesTheTypedLogin() {
        SplashActivity login = launch();
        // The queued code is what the scanner returns when the F12 scan key reaches the login
        // page. An unknown badge is refused with the wrong-password tip, and the typed login still
        // works after it.
        Scanner.queue("GH-U999");
        login.onKeyDown(KeyEvent.KEYCODE_F12, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F12));
        waitFor(() -> "用户名或密码错误".equals(dialogMessage()));
        typeAndLogin(login, "U003", "333333");
        waitFor(() -> "当前用户未授权".equals(dialogMessage()));

        Scanner.queue("GH-U002");
        login.onKeyDown(KeyEvent.KEYCODE_F12, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F12));
        // A known badge signs its user in, so the login page finishes and MainActivity starts.
        waitFor(login::isFinishing);
        assertEquals("装厢车 监督 保安放行", tiles(startNext(MainActivity.class)));
    }

    @Test
    public void aUserWithNoPagesIsNotLetIn() {
        SplashActivity login = launch();
        typeAndLogin(login, "U003", "333333");
        waitFor(() -> "当前用户未授权".equals(dialogMessage()));
        // A user with no granted pages stays on the login page, which still has a page showing.
        assertNotNull(topPage(login));
    }

    @Test
    public void theServerSettingsAreTestedAPrinterChosenThenSavedBackToTheLogin() {
        SettingsActivity settings = testSettings("PDA07");
        // Testing the settings stores the RdRecord server under the server's HTTP port, not the
        // HTTPS one.
        assertEquals(String.valueOf(server.getHttpPort()), Config.open("RdRecord").getString("port", ""));
        tap(settings.findViewById(R.id.psd_setting_btn_printServer));
        pick("打印服务");
        // The print service is chosen first and then a printer from it, which fills the printer
        // name field.
        pick("仓库打印机2");
        assertEquals("仓库打印机2", ((EditText) settings.findViewById(R.id.psd_setting_printName)).getText().toString());
        settings.findViewById(R.id.psd_setting_btn_save).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("PDA07", Config.open("application").getString("settings_pdaCode", ""));
    }

    @Test
    public void aServerThatDoesNotAnswerFailsTheTest() {
        SplashActivity login = launch();
        login.findViewById(R.id.login_btn_set).performClick();
        SettingsActivity settings = startNext(SettingsActivity.class);
        ((EditText) settings.findViewById(R.id.psd_setting_pdaCode)).setText("PDA07");
        // Stopping the server before the test button is tapped makes the connection test fail, so
        // save stays disabled.
        server.stop();
        settings.findViewById(R.id.psd_setting_btn_test).performClick();
        // Waits until the connecting tip has been replaced by a result.
        waitFor(() -> dialogMessage() != null && !dialogMessage().startsWith("正在测试连接"));
        assertTrue(!settings.findViewById(R.id.psd_setting_btn_save).isEnabled());
    }

    @Test
    public void theParametersPageShowsTheShipmentSetting() {
        Config config = Config.open("application");
        // A stored value of 是 ticks the shipment checkbox when the parameters page opens.
        config.putString("ShipmentConfig1", "是");
        config.commit();
        BaseActivity page = openFromHome("参数");
        assertTrue(((CheckBox) page.findViewById(R.id.pda_config_ShipmentConfig1)).isChecked());
    }

    @Test
    public void changingUserGoesBackToTheLoginWithTheUsersCode() {
        BaseActivity page = openFromHome("切换用户");
        page.findViewById(R.id.item_Select).performClick();
        SplashActivity login = startNext(SplashActivity.class);
        // The login page opens with the signed-in user's code already filled in.
        assertEquals("U001", ((EditText) login.findViewById(R.id.login_uid)).getText().toString());
    }

    @Test
    public void theProfileOpensAboutWithTheVersionOnceForADoubleTap() {
        MainActivity main = signIn("U001", "123456");
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(2);
        waitFor(() -> main.findViewById(R.id.menu_about) != null);
        // Two quick clicks open About only once: after that activity has been taken, no further
        // started activity is queued.
        main.findViewById(R.id.menu_about).performClick();
        main.findViewById(R.id.menu_about).performClick();
        BaseActivity about = startNext(BaseActivity.class);
        assertEquals("PSD 1.0", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theScanKeyPlaysTheScanTip() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SplashActivity login = launch();
        // 142 is KeyEvent.KEYCODE_F12, the same key that the badge scans use. The newest
        // MediaPlayer created must be playing after the key press.
        login.onKeyDown(142, new KeyEvent(KeyEvent.ACTION_DOWN, 142));
        assertTrue(players.get(players.size() - 1).isPlaying());
    }
}
