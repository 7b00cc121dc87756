/*
 * Activity that exists only to host a confirm dialog. onCreate shows the dialog with a yes and a
 * no button and registers itself as the dismiss listener, so the activity finishes itself whenever
 * the dialog goes away. CustomUpdateDownloader opens it after a cancelled download.
 */
package com.syleza.psd.utils.update;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xuexiang.xui.widget.dialog.DialogLoader;

/**
 * 自定义的更新提示对话框
 */
public class UpdateTipDialog extends AppCompatActivity implements DialogInterface.OnDismissListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogLoader.getInstance().showConfirmDialog(this, "Github下载速度太慢了，是否考虑切换蒲公英下载？", "是", UpdateTipDialog::dismissDialog, "否").setOnDismissListener(this);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 对话框消失事件
     *
     * @param dialog 对话框实例
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
