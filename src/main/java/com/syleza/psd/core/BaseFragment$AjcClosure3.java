/*
 * Wraps the fragment and join point; run calls startScanAdvice with its stored state, ignoring
 * run's argument, and returns null.
 */
package com.syleza.psd.core;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseFragment$AjcClosure3 extends AroundClosure {
    public BaseFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        BaseFragment.startScanAdvice((BaseFragment) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
