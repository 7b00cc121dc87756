/*
 * Gives every app test a fresh test server on a local port and settings that point the app at it,
 * then drives the real activities under Robolectric through taps, typing, scans and dialogs. The
 * helpers idle the main looper after acting, so posted work has run before the next assertion.
 * Network replies arrive on other threads, so checks that depend on them go through waitFor. The
 * activity and page fields are set by open, and the helpers that look up views by id or by tab
 * need open to have run first.
 */
package com.syleza.psd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavio.scanner.Scanner;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syleza.psd.activity.MainActivity;
import com.syleza.psd.activity.SettingsActivity;
import com.syleza.psd.activity.SplashActivity;
import com.syleza.psd.core.BaseActivity;
import com.syleza.psd.service.Config;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.base.XPageFragment;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.StandInServer;

/**
 * Base of the tests that run the app against the stand-in server: the app is pointed at the
 * server through its own settings, a user signs in on the login page, and pages open from the home
 * page as a user opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // butterknife lets clicks through again from a message on the main looper, which
        // Robolectric drops between tests.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so set is given null in place of an instance.
        enabled.set(null, true);
        // The single-click advice remembers the last clicked view, and Robolectric's clock starts
        // again each test.
        Field lastView = SingleClickAspectJ.class.getDeclaredField("lastViewId");
        lastView.setAccessible(true);
        // Resetting to NO_ID means the first click in this test is never taken as a repeat of the
        // previous test's click.
        lastView.set(SingleClickAspectJ.aspectOf(), View.NO_ID);
        // The device plays the scan tip; Robolectric's media player needs to be told what it holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        server = StandInServer.start(0, 0);
        Config serverConfig = Config.open("serverConfig");
        serverConfig.putString("ip", "127.0.0.1");
        serverConfig.putString("port", String.valueOf(server.getHttpsPort()));
        serverConfig.commit();
    }

    @After
    public void stopServer() {
        // Stops the server after each test, so the next test's server starts afresh.
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the requests run on their threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls for at most 20 seconds. Each round runs the main looper's pending work, checks the
        // condition and sleeps 20 ms, so a condition that turns true on the third round returns
        // after about 40 ms.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The next activity that the app started, created and shown. */
    protected static <T extends Activity> T startNext(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // and no start is shown twice.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return show(type, intent);
    }

    /** Creates and shows the activity for the intent. */
    protected static <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible; the idle
        // then runs the page transactions it posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The login page, as the launcher shows it. */
    protected static SplashActivity launch() {
        return show(SplashActivity.class, new Intent());
    }

    /** Types the user and password on the login page and taps 登录. */
    protected static void typeAndLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_uid)).setText(user);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        // Only the click happens here; the reply comes later, so callers wait for its effect.
        login.findViewById(R.id.login_btn_login).performClick();
    }

    /** Tests the server on the settings page from the login page, until the print services are in. */
    protected static SettingsActivity testSettings(String pdaCode) {
        // The settings button starts SettingsActivity, which startNext then builds and shows.
        launch().findViewById(R.id.login_btn_set).performClick();
        SettingsActivity settings = startNext(SettingsActivity.class);
        ((EditText) settings.findViewById(R.id.psd_setting_pdaCode)).setText(pdaCode);
        settings.findViewById(R.id.psd_setting_btn_test).performClick();
        // The print-server button becoming enabled is taken as the signal that the test reply has
        // been applied.
        waitFor(() -> settings.findViewById(R.id.psd_setting_btn_printServer).isEnabled());
        return settings;
    }

    /** Taps the item of the bottom sheet once it shows. */
    protected static void pick(String item) {
        // A one-slot array lets the lambda hand back what it found, since a local variable
        // captured by a lambda cannot be reassigned.
        View[] found = new View[1];
        waitFor(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            // A missing or hidden sheet counts as not found, so waitFor keeps polling until a
            // showing sheet holds a TextView whose text equals the item.
            found[0] = sheet == null || !sheet.isShowing() ? null : find(sheet.getWindow().getDecorView(),
                    view -> view instanceof TextView && item.equals(((TextView) view).getText().toString()));
            return found[0] != null;
        });
        tap(found[0]);
    }

    /** Signs in from the launcher and returns the home page's activity. */
    protected static MainActivity signIn(String user, String password) {
        SplashActivity login = launch();
        typeAndLogin(login, user, password);
        // The login activity finishing marks a successful login; until then waitFor keeps polling.
        waitFor(login::isFinishing);
        return startNext(MainActivity.class);
    }

    /** The names on the home page's tiles. */
    protected static String tiles(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.news_list);
        StringBuilder names = new StringBuilder();
        // Only laid-out children are read, so tiles scrolled out of view are missed. Names are
        // joined by single spaces, so two tiles give "A B".
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /** Signs in as the user with every page, taps the page's tile and returns the page's activity. */
    protected static BaseActivity openFromHome(String pageName) {
        // The server must grant U001 every page, or the search below ends in the AssertionError.
        MainActivity main = signIn("U001", "123456");
        RecyclerView list = main.findViewById(R.id.news_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The list only holds views for visible rows, so each position is scrolled in and laid
            // out before its children are searched.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < list.getChildCount(); j++) {
                View tile = list.getChildAt(j);
                if (pageName.equals(((TextView) tile.findViewById(R.id.item_name)).getText().toString())) {
                    tile.performClick();
                    // The tile opens its page in a newly started activity, which startNext shows
                    // as a BaseActivity.
                    return startNext(BaseActivity.class);
                }
            }
        }
        throw new AssertionError("no tile " + pageName);
    }

    /** The page on top in a page activity. */
    protected static Fragment topPage(FragmentActivity activity) {
        Fragment top = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // The last shown page-framework fragment in the manager's list wins; the result is
            // null if there is none.
            if (!page.isHidden() && page instanceof XPageFragment) {
                top = page;
            }
        }
        return top;
    }

    /** The message of the dialog shown last, or null. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog without a message gives the text "null" through String.valueOf, not a null
        // reference.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The page activity and its page, once a test opened one. */
    protected BaseActivity activity;
    protected Fragment page;

    /** Opens the page from the home page. */
    protected void open(String name) {
        // Sets the fields used by text, type, tap by id, tab, menu and scan. Each open signs in
        // again from the launcher.
        activity = openFromHome(name);
        page = topPage(activity);
    }

    /** The child page of that class (one of the tabs). */
    protected <T extends Fragment> T tab(Class<T> type) {
        // The first child fragment of that class wins; the method throws when page has none.
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void tap(View view) {
        view.performClick();
        // Idles so the work the click posted has run before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tap(int id) {
        tap(activity.findViewById(id));
    }

    /** Taps an item of a bottom menu. */
    protected void menu(int menuId, int itemId) {
        ((BottomNavigationView) activity.findViewById(menuId)).setSelectedItemId(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The F12 trigger with the barcode that the scanner reads. */
    protected void scan(String barcode) {
        // The barcode is queued first, so the scanner has it to return when the trigger key
        // reaches the activity.
        Scanner.queue(barcode);
        activity.onKeyDown(KeyEvent.KEYCODE_F12, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F12));
    }

    /** The PDA's scan broadcast. */
    protected static void broadcast(String code) {
        // The idle delivers the broadcast to the registered receivers before returning.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at that position of a list on a tab. */
    protected static View row(Fragment tab, int listId, int position) {
        // Idles first so the list has laid out its rows; a position past the laid-out rows gives
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) tab.getView().findViewById(listId)).getChildAt(position);
    }

    protected static int rows(Fragment tab, int listId) {
        // Counts laid-out rows only.
        return ((ViewGroup) tab.getView().findViewById(listId)).getChildCount();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a button of the dialog shown last. */
    protected static void press(int button) {
        // button is one of AlertDialog's BUTTON_ constants, such as BUTTON_POSITIVE, which yes
        // uses.
        tap(dialog().getButton(button));
    }

    protected static void yes() {
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** The input field of the dialog shown last. */
    protected static EditText input() {
        return (EditText) find(dialog().getWindow().getDecorView(), EditText.class::isInstance);
    }

    /** Types the text into the input dialog shown last and taps its OK button. */
    protected static void answer(String text) {
        input().setText(text);
        yes();
    }

    /**
     * Searches depth first, testing a view before its children, and returns the first match or
     * null.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
