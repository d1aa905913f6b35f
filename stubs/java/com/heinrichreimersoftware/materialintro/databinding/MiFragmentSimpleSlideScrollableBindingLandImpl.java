// Stand-in for the material-intro library's generated binding MiFragmentSimpleSlideScrollableBindingLandImpl (not served).
package com.heinrichreimersoftware.materialintro.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class MiFragmentSimpleSlideScrollableBindingLandImpl extends IntroBinding {
    public MiFragmentSimpleSlideScrollableBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
