/*
 * Carries the fragment, clicked view and join point that onViewClicked packs into its state array;
 * when the click aspect proceeds, run unpacks them in that order and calls dispatchClick,
 * returning null.
 */
package com.syleza.psd.fragment.setting;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingsFragment$AjcClosure1 extends AroundClosure {
    public SettingsFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SettingsFragment.dispatchClick((SettingsFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
