/*
 * Shows how to block one scanned host at the router, from a Device and an optional gateway address
 * carried by the starting Intent. Both texts are filled from string templates, and the toolbar's
 * back image closes the screen.
 */
package com.tallazo.my.mywifi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallazo.my.mywifi.models.Device;

/**
 * Steps to block the device of "device_intent" in the router's settings. "network_info" holds
 * the gateway's address; without it the router's page is not shown.
 */
public class HowToBlockActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_block);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is the toolbar set just above, so it is present here; its title is hidden
        // and the layout's own views take its place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView toolbarBackBtn = findViewById(R.id.back_toolbar);
        toolbarBackBtn.setVisibility(View.VISIBLE);
        toolbarBackBtn.setOnClickListener(this);

        Device device = getIntent().getParcelableExtra("device_intent");
        String gateway = getIntent().getStringExtra("network_info");
        TextView routerPage = findViewById(R.id.router_page);
        if (gateway != null) {
            routerPage.setText(getString(R.string.router_page, gateway));
        } else {
            routerPage.setVisibility(View.GONE);
        }
        TextView steps = findViewById(R.id.block_steps);
        // The device extra is required here, since both its MAC and its IP go into the steps
        // template.
        steps.setText(getString(R.string.block_steps, device.mMacAddress, device.mLocalIP));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_toolbar) {
            finish();
        }
    }
}
