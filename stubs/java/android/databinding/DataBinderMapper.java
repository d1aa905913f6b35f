// Stand-in for the data-binding runtime's DataBinderMapper (library 3.x, not served): the base
// class that an app's generated mapper extends.
package android.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** Read by the served ViewDataBinding: the app's minSdkVersion. */
    static final int TARGET_MIN_SDK = 16;

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);
}
