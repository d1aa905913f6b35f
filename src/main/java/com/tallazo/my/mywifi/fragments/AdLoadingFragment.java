/*
 * Shows a static ads-loading screen; it keeps no state and only inflates its layout without
 * attaching it, leaving attachment to the fragment manager.
 */
package com.tallazo.my.mywifi.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallazo.my.mywifi.R;

public class AdLoadingFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ads_loading,container,false);
    }
}
