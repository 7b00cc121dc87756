package com.syleza.psd.core;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.slideback.SlideBack;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends XPageActivity {


    Unbinder unbinder;

    /**
     * 设置用于Context获取的字体框架
     * @param newBase Context
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * 在onCreate中绑定View
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //在super之前进行前置操作
        XUI.initTheme(this);
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        //如果你不想在Activity上左滑，那么重写supportsSlideBack()，让其返回false则可。
        if (supportsSlideBack()) {
            //侧滑返回动作处理
            SlideBack.with(this)
                    .haveScroll(true)
                    .callBack(this::popPage)
                    .register();
        }
    }

    /**
     * 释放绑定
     */
    @Override
    protected void onRelease() {
        // unbinder is only assigned in onCreate, so this teardown assumes onCreate has run.
        unbinder.unbind();
        super.onRelease();
    }

    protected boolean supportsSlideBack() {
        // Slide-back stays on when there is no SwitchBean extra, when its bundle is null, or when
        // key_support_slide_back is absent; only an explicit false turns it off.
        CoreSwitchBean coreSwitchBean = getIntent().getParcelableExtra("SwitchBean");

        return coreSwitchBean == null
                || coreSwitchBean.getBundle() == null
                || coreSwitchBean.getBundle().getBoolean("key_support_slide_back", true);
    }


    /**
     * 打开一个新的页面
     *
     * @param pageClass 目标页面
     * @param <T>       泛型
     * @return 新页面对象
     */
    public <T extends XPageFragment> T openPage(Class<T> pageClass) {
        return (T) openPage(new CoreSwitchBean(pageClass).setAddToBackStack(true));
    }



}
