/*
 * Runs the QR scanning screen on top of the XQRCode capture base: a fragment opens it for a
 * result, and the base class calls beforeCapture to look up the views. It then calls
 * onCameraInitSuccess or onCameraInitFailed to show or hide the two flash buttons, and
 * handleAnalyzeSuccess once a code has been read. Both flash icons follow the single flashOn flag,
 * which toggleFlash flips before asking XQRCode to switch the light. Scanned text that passes the
 * app-link test is opened as an intent; any other text goes back to the caller in a bundle, and
 * the screen finishes in both cases.
 */
package com.syleza.psd.fragment.expands.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.syleza.psd.R;
import com.syleza.psd.utils.XToastUtils;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xqrcode.ui.CaptureActivity;

/**
 * 自定义二维码扫描界面
 */
public class CustomCaptureActivity extends CaptureActivity implements View.OnClickListener {

    /**
     * Two flash buttons from the layout; both switch the same light, and they are always shown,
     * hidden and redrawn together.
     */
    private AppCompatImageView flashLightIcon;
    private AppCompatImageView flashLightIconAlt;
    /**
     * 闪光灯开启状态
     */
    private boolean flashOn;

    /**
     * 打开扫描界面，扫描结果通过onActivityResult返回
     *
     * @param fragment    当前页面
     * @param requestCode 请求码
     */
    public static void openForResult(Fragment fragment, int requestCode) {
        // Because the fragment's own startActivityForResult is used, the result comes back to that
        // fragment's onActivityResult with the given request code.
        Intent intent = new Intent(fragment.getContext(), CustomCaptureActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void beforeCapture() {
        // Runs before the camera starts, so both flash fields are set before onCameraInitSuccess
        // or onCameraInitFailed touches them.
        findViewById(R.id.iv_back).setOnClickListener(this);
        flashLightIcon = findViewById(R.id.iv_flash_light);
        flashLightIconAlt = findViewById(R.id.iv_flash_light1);
    }

    /**
     * 显示闪光灯按钮并同步闪光灯状态
     */
    @Override
    protected void onCameraInitSuccess() {
        flashLightIcon.setVisibility(View.VISIBLE);
        flashLightIconAlt.setVisibility(View.VISIBLE);
        // Reads the actual light state instead of assuming it is off, so the icons start out
        // matching the hardware.
        flashOn = XQRCode.isFlashLightOpen();
        updateFlashIcon();

        // Click listeners are attached only after the camera has started, so a flash tap cannot
        // reach XQRCode when initialisation failed.
        flashLightIcon.setOnClickListener(this);
        flashLightIconAlt.setOnClickListener(this);
    }

    /**
     * 隐藏闪光灯按钮
     */
    @Override
    protected void onCameraInitFailed() {
        flashLightIcon.setVisibility(View.GONE);
        flashLightIconAlt.setVisibility(View.GONE);
    }

    private void updateFlashIcon() {
        if (flashOn) {
            flashLightIcon.setImageResource(R.drawable.ic_flash_light_on);
            flashLightIconAlt.setImageResource(R.drawable.ic_flash_light_open);
        } else {
            flashLightIcon.setImageResource(R.drawable.ic_flash_light_off);
            flashLightIconAlt.setImageResource(R.drawable.ic_flash_light_close);
        }
    }

    private void toggleFlash() {
        flashOn = !flashOn;
        try {
            // If switching throws, updateFlashIcon is skipped and a toast says the device has no
            // flash.
            XQRCode.switchFlashLight(flashOn);
            updateFlashIcon();
        } catch (RuntimeException e) {
            e.printStackTrace();
            XToastUtils.showErrorToast("设备不支持闪光灯!");
        }
    }

    /**
     * 实现点击事件
     */
    @Override
    public void onClick(View v) {
        // Both flash ids fall through to the same toggle, so either icon switches the light.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_flash_light:
            case R.id.iv_flash_light1:
                toggleFlash();
                break;
            default:
                break;
        }
    }

    /**
     * 处理扫描结果
     *
     * @param bitmap 扫描得到的图像
     * @param result 扫描得到的文字内容
     */
    @Override
    protected void handleAnalyzeSuccess(Bitmap bitmap, String result) {
        // An app link is opened directly and no result is set, so the caller receives the default
        // canceled result; any other text is returned with RESULT_OK.
        if (isAppLink(result)) {
            openAppLink(this, result);
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // The scanned text is stored under result_data; result_type is always 1 on this path.
            bundle.putInt("result_type", 1);
            bundle.putString("result_data", result);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    /**
     * 是否为自定义的应用连接
     */
    private boolean isAppLink(String url) {
        Uri uri = Uri.parse(url);
        //判断是否为自定义的地址
        return uri != null &&
                ("applink.example".equals(uri.getHost()) && (url.startsWith("http")
                        || url.startsWith("https")) && url.contains("xpage"));
    }

    /**
     * 打开应用连接
     */
    private void openAppLink(Context context, String url) {
        //打开相应的应用连接
        try {
            // Starts whatever activity handles this custom action for the URL; if none is
            // installed, startActivity throws, and the catch turns that into an error toast.
            Intent intent = new Intent("com.xuexiang.xui.applink");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            XToastUtils.showErrorToast("您所打开的第三方App未安装！");
        }
    }

    @Override
    protected int getCaptureLayoutId() {
        // The layout must contain iv_back, iv_flash_light and iv_flash_light1, because
        // beforeCapture and the camera callbacks use all three.
        return R.layout.activity_custom_capture;
    }
}
