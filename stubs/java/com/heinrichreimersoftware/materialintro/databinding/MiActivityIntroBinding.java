// Stand-in for the material-intro library's generated binding MiActivityIntroBinding (not served).
package com.heinrichreimersoftware.materialintro.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class MiActivityIntroBinding extends IntroBinding {
    public MiActivityIntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
