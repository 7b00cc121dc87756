package com.syleza.psd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.syleza.psd.AppTest;
import com.syleza.psd.R;
import com.syleza.psd.activity.SettingsActivity;
import com.syleza.psd.activity.MainActivity;
import com.syleza.psd.activity.SplashActivity;
import com.syleza.psd.fragment.login.LoginFragment;
import com.syleza.psd.service.Config;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void theLauncherShowsTheLoginPage() {
        assertTrue(topPage(launch()) instanceof LoginFragment);
    }

    @Test
    public void signingInShowsATileForEachGrantedPage() {
        MainActivity main = signIn("U002", "222222");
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
    public void aUserWithNoPagesIsNotLetIn() {
        SplashActivity login = launch();
        typeAndLogin(login, "U003", "333333");
        waitFor(() -> "当前用户未授权".equals(dialogMessage()));
        assertNotNull(topPage(login));
    }

    @Test
    public void theServerSettingsAreTestedThenSavedBackToTheLogin() {
        SplashActivity login = launch();
        login.findViewById(R.id.login_btn_set).performClick();
        SettingsActivity settings = startNext(SettingsActivity.class);
        assertTrue(!settings.findViewById(R.id.psd_setting_btn_save).isEnabled());
        ((EditText) settings.findViewById(R.id.psd_setting_pdaCode)).setText("PDA07");
        settings.findViewById(R.id.psd_setting_btn_test).performClick();
        waitFor(() -> settings.findViewById(R.id.psd_setting_btn_save).isEnabled());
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
        server.stop();
        settings.findViewById(R.id.psd_setting_btn_test).performClick();
        waitFor(() -> dialogMessage() != null && !dialogMessage().startsWith("正在测试连接"));
        assertTrue(!settings.findViewById(R.id.psd_setting_btn_save).isEnabled());
    }
}
