/*
 * Holds the arguments captured in ProfileFragment.onClick so the SingleClick aspect can run the
 * real menu handling later. run unpacks state as fragment, view and join point, then calls
 * handleMenuClick.
 */
package com.syleza.psd.fragment.profile;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProfileFragment$AjcClosure1 extends AroundClosure {
  public ProfileFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    ProfileFragment.handleMenuClick((ProfileFragment) this.state[0], (SuperTextView) this.state[1], (JoinPoint) this.state[2]);
    return null;
  }
}
