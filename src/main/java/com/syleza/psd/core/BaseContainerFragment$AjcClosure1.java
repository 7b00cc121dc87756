/*
 * Holds the fragment, view, position and join point in its state array. When run, it calls
 * onItemClickAdvice with them, unboxing the position, and returns null.
 */
package com.syleza.psd.core;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BaseContainerFragment$AjcClosure1 extends AroundClosure {
    public BaseContainerFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        // The stored state is used, not the array passed to run.
        Object[] state2 = this.state;
        BaseContainerFragment.onItemClickAdvice((BaseContainerFragment) state2[0], (View) state2[1], Conversions.intValue(state2[2]), (JoinPoint) state2[3]);
        return null;
    }
}
