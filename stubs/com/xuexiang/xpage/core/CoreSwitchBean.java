// Stand-in for the XPage library: which page to open (class name), its arguments, and whether it goes on the back stack.
package com.xuexiang.xpage.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the class name, arguments and back-stack flag are kept; XPage's bean also carries the
 * animation, request code and other switch settings.
 */
public class CoreSwitchBean implements Parcelable {
    private final String pageClass;
    private Bundle bundle;
    private boolean addToBackStack;

    public CoreSwitchBean(Class<?> pageClass) {
        this(pageClass.getName(), null);
    }

    public CoreSwitchBean(String pageClass, Bundle bundle) {
        this.pageClass = pageClass;
        this.bundle = bundle;
    }

    public String getPageClass() {
        return pageClass;
    }

    /** The page's arguments. */
    public Bundle getBundle() {
        return bundle;
    }

    /** Whether a back press returns to the page below. */
    public CoreSwitchBean setAddToBackStack(boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
        return this;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageClass);
        dest.writeBundle(bundle);
        dest.writeInt(addToBackStack ? 1 : 0);
    }

    public static final Creator<CoreSwitchBean> CREATOR = new Creator<CoreSwitchBean>() {
        @Override
        public CoreSwitchBean createFromParcel(Parcel in) {
            return new CoreSwitchBean(in.readString(), in.readBundle(CoreSwitchBean.class.getClassLoader()))
                    .setAddToBackStack(in.readInt() == 1);
        }

        @Override
        public CoreSwitchBean[] newArray(int size) {
            return new CoreSwitchBean[size];
        }
    };
}
