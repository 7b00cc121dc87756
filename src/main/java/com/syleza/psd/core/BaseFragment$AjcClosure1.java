package com.syleza.psd.core;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed step for the Permission aspect: calls initXQRCodeAdvice with the stored fragment and
 * join point.
 */
public class BaseFragment$AjcClosure1 extends AroundClosure {
    public BaseFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object a(Object[] state) {
        BaseFragment.initXQRCodeAdvice((BaseFragment) this.a[0], (JoinPoint) this.a[1]);
        return null;
    }
}
