package com.syleza.psd.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivavio.scanner.Scanner;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syleza.psd.AppTest;
import com.syleza.psd.core.BaseActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A page of this area opened from home, and what a user does on it. */
abstract class NewsPages extends AppTest {
    protected BaseActivity activity;
    protected Fragment page;

    protected void open(String name) {
        activity = openFromHome(name);
        page = topPage(activity);
    }

    /** The F12 trigger with the barcode the scanner reads. */
    protected void scan(String barcode) {
        Scanner.queue(barcode);
        activity.onKeyDown(KeyEvent.KEYCODE_F12, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F12));
    }

    /** The PDA's scan broadcast. */
    protected static void broadcast(String code) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Fragment> T tab(Class<T> type) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void menu(int menuId, int itemId) {
        ((BottomNavigationView) activity.findViewById(menuId)).setSelectedItemId(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id in a row of a list on a tab. */
    protected static View row(Fragment tab, int listId, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) tab.getView().findViewById(listId)).getChildAt(position).findViewById(id);
    }

    /** Taps a button of the dialog shown last. */
    protected static void press(int button) {
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
    }

    /** Types into the input dialog shown last and confirms. */
    protected static void input(String text) {
        field(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).setText(text);
        press(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
