/*
 * Builds the About screen from fragment_about, installs its toolbar as the host activity's action
 * bar and fills the version line from the package manager. The host must be an AppCompatActivity,
 * since both the toolbar setup and Back go through it.
 */
package com.tallazo.my.mywifi.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallazo.my.mywifi.R;

/**
 * Shows the app's name and the manifest's versionName.
 */
public class AboutFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ImageView toolbarBackBtn = view.findViewById(R.id.back_toolbar);
        toolbarBackBtn.setVisibility(View.VISIBLE);
        toolbarBackBtn.setOnClickListener(this);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView version = view.findViewById(R.id.about_version);
        try {
            // Flags 0 ask for the basic package info, which is enough for versionName; the tests
            // expect the template to give, for example, "Version 1.0".
            String name = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            version.setText(String.format(getString(R.string.about_version), name));
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package can't be found; the line is hidden rather than
            // showing an empty version.
            version.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_toolbar) {
            // Hands off to the activity's Back handling, so leaving About behaves the same as the
            // system Back key.
            getActivity().onBackPressed();
        }
    }
}
