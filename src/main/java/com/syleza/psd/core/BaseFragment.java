/*
 * Base page for the app's fragments. It adds a title bar before initViews and initListeners,
 * listens for the scanner-service broadcast while resumed, launches a camera scan for a result,
 * and offers a reusable tip dialog and page-opening helpers. Scan data from both the broadcast and
 * the camera goes to the one ScanCallBack set with setScanCallBack. initXQRCode and
 * OnStartScanQRCode pass through the Permission aspect for the camera group, which decides whether
 * to run the matching static advice. Static join-point parts are made at class load, and each
 * annotation is read by reflection on first call and then cached.
 */
package com.syleza.psd.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.fragment.expands.qrcode.CustomCaptureActivity;
import com.syleza.psd.service.Config;
import com.syleza.psd.service.HttpApi;
import com.syleza.psd.service.ScanManager;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xaop.annotation.Permission;
import com.xuexiang.xaop.aspectj.PermissionAspectJ;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseFragment extends XPageFragment {

    /**
     * Static parts and annotations are per class and shared by all instances; the static parts are
     * filled by the static block before first use.
     */
    private static JoinPoint.StaticPart initXQRCodeStaticPart = null;
    private static Annotation initXQRCodeAnnotation;
    private static JoinPoint.StaticPart startScanStaticPart = null;
    private static Annotation startScanAnnotation;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BaseFragment.java", BaseFragment.class);
        // Each signature names the method whose annotation is later read, initXQRCode here and
        // OnStartScanQRCode below.
        initXQRCodeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "initXQRCode", "com.syleza.psd.core.BaseFragment", "", "", "", "void"), 121);
        startScanStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "OnStartScanQRCode", "com.syleza.psd.core.BaseFragment", "", "", "", "void"), 217);
    }

    protected String title = "";
    private TitleBar  titleBar;
    protected Boolean busy = false;
    protected HttpApi httpApi = new HttpApi();
    protected JSONObject userInfo;
    protected String pendingData = "";
    @Override
    protected void initPage() {
        // The title bar is built first, so initViews() and initListeners() already run with one in place.
        titleBar = createTitleBar();
        initViews();
        initListeners();
    }

    @Override
    protected void initListeners() {

    }

    private void onTitleBackClick(View v) {
        popToBack();
    }

    protected TitleBar createTitleBar() {
        // The stored field is what setTitleText updates; the back arrow reaches popToBack through
        // onTitleBackClick.
        titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> onTitleBackClick(v));
        // The height 45 is applied on every create, including the rebuild after a configuration
        // change.
        titleBar.setHeight(45);
        return titleBar;
    }

    protected void setScanCallBack(ScanCallBack scanCallBack){
        // Only one callback is held, so setting a new one replaces the old for both broadcast and
        // camera scans; with null, broadcasts are skipped, while a camera result ends in the
        // logged exception.
        this.scanCallBack = scanCallBack;
    }



    //region 二维码扫码
    public interface ScanCallBack{
        void onScanned(String data);
    }
    protected ScanManager scanManager;
    private ScanCallBack scanCallBack;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts sent while paused are not
     * seen.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The action is compared by calling equals on it, so an intent with no action
                // throws inside the try and is only logged; the scannerdata extra may be null and
                // is passed on as is.
                if (intent.getAction().equals("com.android.server.scannerservice.broadcast")
                        && scanCallBack != null) {
                    scanCallBack.onScanned(intent.getStringExtra("scannerdata"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //endregion


    static final void initXQRCodeAdvice(BaseFragment fragment, JoinPoint joinPoint) {
        try {
            //初始化二维码
            XQRCode.setAutoFocusInterval(800);
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    // 相机权限经由Permission切面检查后再执行initXQRCodeAdvice
    @Permission(android.Manifest.permission_group.CAMERA)
    protected void initXQRCode(){
        try {
            // The join point carries no arguments because initXQRCode takes none.
            JoinPoint joinPoint = Factory.makeJP(initXQRCodeStaticPart, this, this);
            PermissionAspectJ aspect = PermissionAspectJ.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new BaseFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = initXQRCodeAnnotation;
            if (annotation == null) {
                // Looked up by name once; renaming the method makes getDeclaredMethod throw, and
                // the catch below rethrows it.
                annotation = BaseFragment.class.getDeclaredMethod("initXQRCode").getAnnotation(Permission.class);
                initXQRCodeAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permission) annotation);
        } catch (Throwable throwable) {
            // Any throwable, including a checked one from the aspect, leaves unwrapped.
            throw sneakyThrow(throwable);
        }
    }


    /**
     * titleBar is only set once initPage or createTitleBar has run; calling this earlier fails on a
     * null bar.
     */
    protected void setTitleText(String text) {
        titleBar.setTitle(text);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup rootViewGroup = (ViewGroup) getRootView();
        View childView = rootViewGroup.getChildAt(0);
        // 移除titleBar
        if (childView instanceof TitleBar) {
            // createTitleBar both adds a new bar and replaces the titleBar field, so setTitleText
            // then targets the new bar; the old bar is removed first so only one remains.
            rootViewGroup.removeViewAt(0);
            // 重新初始化titleBar
            createTitleBar();
        }
    }


    @Override
    public void onResume() {
        try
        {
            super.onResume();
            // Registered after super so it pairs with the unregister in onPause; if getContext()
            // is null or registering fails, the error is only logged and no broadcasts arrive.
            getContext().registerReceiver(scanReceiver, new IntentFilter("com.android.server.scannerservice.broadcast"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        try
        {
            super.onPause();
            // Unregistering a receiver that was never registered throws; the catch logs it, and
            // super.onPause has already run.
            getContext().unregisterReceiver(scanReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    //region 扫码模块

    protected Boolean loading = false;

    static final void startScanAdvice(BaseFragment fragment, JoinPoint joinPoint) {
        try
        {
            // Request code 111 must match the check in onActivityResult, or the scan result is
            // never delivered.
            CustomCaptureActivity.openForResult(fragment,111);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // 相机权限经由Permission切面检查后再执行startScanAdvice
    @Permission(android.Manifest.permission_group.CAMERA)
    protected void OnStartScanQRCode(){
        try {
            JoinPoint joinPoint = Factory.makeJP(startScanStaticPart, this, this);
            PermissionAspectJ aspect = PermissionAspectJ.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new BaseFragment$AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = startScanAnnotation;
            if (annotation == null) {
                annotation = BaseFragment.class.getDeclaredMethod("OnStartScanQRCode").getAnnotation(Permission.class);
                startScanAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permission) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Other request codes only reach super. resultCode is not read; when data or
            // scanCallBack is null, the call throws and the catch only logs it.
            if(requestCode == 111){
                String result = data.getStringExtra("result_data");
                scanCallBack.onScanned(result);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
    //endregion

    protected MaterialDialog dialog;
    protected MaterialDialog.Builder dialogBuilder;
    /**
     * Each showTipDialog call overwrites this with a newly shown dialog, so only the latest dialog
     * can be reached through it.
     */
    protected MaterialDialog currentDialog;


    protected void showTipDialog(int messageId) {
        try {
            // The builder is made once and reused; each call only sets the message and stores
            // show()'s result in currentDialog.
            if (dialogBuilder == null) {
                // progress(true, 0) makes the dialog an indeterminate spinner, and
                // cancelable(false) keeps back presses and outside taps from closing it.
                dialogBuilder = new MaterialDialog.Builder(getContext())
                        .iconRes(R.drawable.icon_tip)
                        .limitIconToDefaultSize()
                        .title(R.string.dialog_tip_infos)
                        .progress(true,0)
                        .cancelable(false);
            }
            dialogBuilder.content(messageId);
            currentDialog = dialogBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
            // If building or showing fails, the exception's message is shown instead in a tip
            // dialog from PSDUtils.
            PSDUtils.createTipDialog(getContext(),e.getMessage());
        }
    }

    /**
     * 打开一个新的页面
     *
     * @param pageClass 目标页面
     * @param <T>       泛型
     * @return 新页面对象
     */
    public <T extends XPageFragment> Fragment openPage(Class<T> pageClass) {
        // Opens the page class in a new activity and returns the fragment that PageOption.open
        // gives back.
        return new PageOption(pageClass)
                .setNewActivity(true).open(this);
    }
    public <T extends XPageFragment> Fragment openPageByName(String url) {
        // Resolves the page by its registered name and opens it in a new activity with the slide
        // animation.
        return new PageOption(url).setAnim(CoreAnim.slide)
                .setNewActivity(true).open(this);
    }

    protected JSONObject getUserInfo(){
        JSONObject user = new JSONObject();
        try {
            // Code and name each default to an empty string, so both keys are present unless
            // Config.open or a read throws first.
            Config config = Config.open("application");
            user.put("cUserCode",config.getString("userinfo_code",""));
            user.put("cUserName",config.getString("userinfo_name",""));
            config.clear();
        }catch (Exception err){
        }
        // Failures are swallowed and the partly filled object is returned, which is never null.
        return user;
    }

    /**
     * Same unchecked rethrow as in the container base: the cast to T is erased, so checked
     * throwables escape without a declaration.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
