/*
 * Wraps the fragment and join point; run calls initXQRCodeAdvice with its stored state, ignoring
 * run's argument, and returns null.
 */
package com.syleza.psd.core;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseFragment$AjcClosure1 extends AroundClosure {
    public BaseFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        BaseFragment.initXQRCodeAdvice((BaseFragment) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
