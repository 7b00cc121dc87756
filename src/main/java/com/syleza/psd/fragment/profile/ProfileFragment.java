/*
 * Profile page whose settings and about menu rows open SettingsFragment and AboutFragment. Both
 * rows report clicks to onClick, which does not act directly: it builds an AspectJ join point and
 * hands a ProfileFragment$AjcClosure1 to SingleClickAspectJ. When the aspect proceeds, the closure
 * calls handleMenuClick, which picks the page by view id. The static join point part is built once
 * in the static initializer, while the SingleClick annotation is looked up lazily and cached in a
 * static field.
 */
package com.syleza.psd.fragment.profile;

import butterknife.BindView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.fragment.AboutFragment;
import com.syleza.psd.fragment.setting.SettingsFragment;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Page(anim = CoreAnim.none)
public class ProfileFragment extends BaseFragment implements SuperTextView.OnSuperTextViewClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Filled on the first click, so the reflective getDeclaredMethod lookup runs once per class
     * rather than on every click.
     */
    private static Annotation onClickAnnotation;

    @BindView(R.id.riv_head_pic)
    RadiusImageView rivHeadPic;
    @BindView(R.id.menu_settings)
    SuperTextView menuSettings;
    @BindView(R.id.menu_about)
    SuperTextView menuAbout;

    static {
        initJoinPoints();
    }

    // AspectJ join point for the @SingleClick advice on onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("ProfileFragment.java", ProfileFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.syleza.psd.fragment.profile.ProfileFragment",
                        "com.xuexiang.xui.widget.textview.supertextview.SuperTextView", "view", "", "void"), 82);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // Both rows share this listener; handleMenuClick tells them apart by view id.
        menuSettings.setOnSuperTextViewClickListener(this);
        menuAbout.setOnSuperTextViewClickListener(this);
    }

    /**
     * 菜单点击
     */
    static final void handleMenuClick(ProfileFragment fragment, SuperTextView view, JoinPoint point) {
        // Ids other than the two menu rows fall through and do nothing.
        switch (view.getId()) {
            case R.id.menu_settings:
                fragment.openPage(SettingsFragment.class);
                break;
            case R.id.menu_about:
                fragment.openPage(AboutFragment.class);
                break;
            default:
                break;
        }
    }

    @SingleClick
    @Override
    public void onClick(SuperTextView view) {
        try {
            // the click is routed through the @SingleClick aspect
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            // The order fragment, view, join point must match the casts in
            // ProfileFragment$AjcClosure1.run.
            Object[] args = {this, view, point};
            ProceedingJoinPoint joinPoint = new ProfileFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = ProfileFragment.onClickAnnotation;
            if (annotation == null) {
                // Reads the SingleClick annotation from this same method so the aspect receives
                // its settings.
                annotation = ProfileFragment.class.getDeclaredMethod("onClick", SuperTextView.class)
                        .getAnnotation(SingleClick.class);
                ProfileFragment.onClickAnnotation = annotation;
            }
            // Whether handleMenuClick runs at all is decided by the aspect, which proceeds through
            // the closure.
            aspect.aroundJoinPoint(joinPoint, (SingleClick) annotation);
        } catch (Throwable thrown) {
            // Anything the aspect throws, checked or not, is passed on unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    /**
     * The cast to an unchecked type parameter lets any Throwable, checked ones included, leave
     * onClick without being declared. The RuntimeException return type exists only so callers can
     * write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
