/*
 * List-container base page whose onItemClick(View,int) is routed through the SingleClick aspect.
 * It builds a join point and a closure over its arguments, and the aspect decides whether to
 * proceed into onItemClickAdvice, which then calls the fragment's single-argument onItemClick. The
 * static join-point part is made once at class load. The annotation is read by reflection on first
 * use and cached in a static field.
 */
package com.syleza.psd.core;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.base.XPageContainerListFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Base for container list pages: the title bar's click calls popToBack(), the bar is rebuilt on
 * configuration change, and item clicks pass through the SingleClick aspect.
 */
public abstract class BaseContainerFragment extends XPageContainerListFragment {

    /**
     * Set by the static block below before any instance exists; onItemClick passes it to
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart = null;
    /**
     * Null until the first click, then holds the SingleClick annotation of onItemClick(View,int);
     * it is shared by all instances since it depends only on the method.
     */
    private static Annotation onItemClickAnnotation;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        // The signature names onItemClick with View and int parameters, matching the private
        // method below, so the join point describes that method.
        Factory factory = new Factory("BaseContainerFragment.java", BaseContainerFragment.class);
        onItemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "onItemClick", "com.syleza.psd.core.BaseContainerFragment", "android.view.View:int",
                        "view:position", "", "void"), 92);
    }

    protected TitleBar createTitleBar() {
        return TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popToBack();
            }
        });
    }

    /**
     * Only the position reaches onItemClick(int); the view and the join point are dropped here.
     */
    static final void onItemClickAdvice(BaseContainerFragment fragment, View view, int position, JoinPoint joinPoint) {
        fragment.onItemClick(position);
    }

    // 点击事件经由SingleClick切面处理后再执行onItemClickAdvice
    @SingleClick
    private void onItemClick(View view,int position) {
        try {
            // The position is boxed because the join point and the state array hold only objects.
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, view, Conversions.intObject(position));
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            Object[] state = {this, view, Conversions.intObject(position), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new BaseContainerFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = onItemClickAnnotation;
            if (annotation == null) {
                // The lookup is by name and parameter types, so renaming or retyping
                // onItemClick(View,int) makes getDeclaredMethod throw, which the catch rethrows.
                annotation = BaseContainerFragment.class.getDeclaredMethod("onItemClick", View.class, int.class)
                        .getAnnotation(SingleClick.class);
                onItemClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows the original throwable unwrapped, so callers see exactly what the aspect or
            // the advice threw.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        // The item listener is cleared first, leaving the list view without a listener pointing
        // back at this page once the view is destroyed.
        getListView().setOnItemClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup rootViewGroup = (ViewGroup) getRootView();
        // Only child 0 is checked; a title bar at any other index is left alone and no new bar is
        // added.
        View childView = rootViewGroup.getChildAt(0);
        // 移除titleBar
        if (childView instanceof TitleBar) {
            // createTitleBar adds a fresh bar to the root, so the old one is removed first to
            // avoid two bars.
            rootViewGroup.removeViewAt(0);
            // 重新初始化titleBar
            createTitleBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Declared to return RuntimeException so callers can write throw sneakyThrow(...), but it
     * always throws; the cast to T is erased, letting a checked throwable escape without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
