// Stand-in for the material-intro library's generated binding MiFragmentSimpleSlideBindingImpl (not served).
package com.heinrichreimersoftware.materialintro.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class MiFragmentSimpleSlideBindingImpl extends IntroBinding {
    public MiFragmentSimpleSlideBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
