// Stand-in for the XPage library: base of the simple list pages (the app's subclass adds nothing of the library's).
package com.xuexiang.xpage.base;

public abstract class XPageSimpleListFragment extends XPageFragment {
}
