/*
 * Shows details of the current Wi-Fi connection read from NetworkInfoHelper: SSID, IP, both DNS
 * servers, gateway, lease time, netmask and BSSID. onCreateView calls initView, which binds the
 * views, shows the back button, fills them through updateData and loads a banner ad. It then
 * installs the toolbar as the action bar. updateData is public and can be called again to refresh;
 * with Wi-Fi off, only the network name is hidden.
 */
package com.tallazo.my.mywifi.fragments;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tallazo.my.mywifi.R;
import com.tallazo.my.mywifi.helpers.ConnectivityHelper;
import com.tallazo.my.mywifi.helpers.NetworkInfoHelper;

import java.util.concurrent.TimeUnit;

public class NetworkInfoFragment extends Fragment implements View.OnClickListener {

    private TextView networkName;
    private TextView networkIp;
    private TextView networkDns1;
    private TextView networkDns2;
    private TextView networkGateway;
    private TextView leaseTime;
    private TextView networkMask;
    private TextView networkBssid;
    private AdView adPlaceHolder;
    private Toolbar toolbar;
    private ImageView toolbarBackBtn;

    private void initView(View view) {
        adPlaceHolder = view.findViewById(R.id.adPlaceHolder);
        leaseTime = view.findViewById(R.id.network_lease_time);
        networkBssid = view.findViewById(R.id.network_net_bssid);
        networkDns1 = view.findViewById(R.id.network_dns1);
        networkDns2 = view.findViewById(R.id.network_dns2);
        networkGateway = view.findViewById(R.id.network_gateway);
        networkIp = view.findViewById(R.id.network_ip);
        networkMask = view.findViewById(R.id.network_net_mask);
        networkName = view.findViewById(R.id.network_name_big);

        toolbar = view.findViewById(R.id.toolbar);
        toolbarBackBtn = view.findViewById(R.id.back_toolbar);
        toolbarBackBtn.setVisibility(View.VISIBLE);
        toolbarBackBtn.setOnClickListener(this);

        // Must run after the views above are bound, since updateData writes to them.
        updateData();
        AdRequest adRequest = new AdRequest.Builder().build();
        adPlaceHolder.loadAd(adRequest);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        initView(view);
        if (toolbar !=null){
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setTitle(null);
        return view;
    }


    public void updateData() {
        if (ConnectivityHelper.isWifiEnabled(getActivity())) {
            // A fresh helper on each call, so every refresh reads the current connection values.
            NetworkInfoHelper helper = new NetworkInfoHelper(getActivity());
            networkName.setVisibility(View.VISIBLE);
            networkName.setText(helper.s_SSID);
            networkIp.setText(helper.s_ipAddress);
            networkDns1.setText(helper.s_dns1);
            networkDns2.setText(helper.s_dns2);
            networkGateway.setText(helper.s_gateway);
            long lease = helper.s_leaseDuration;
            // Splits the lease into whole days plus remaining hours, e.g. 90,000,000 ms gives
            // toDays 1 and toHours 25 minus 24, so 1 day and 1 hour; leftover minutes are
            // truncated.
            leaseTime.setText(String.format(getString(R.string.time), TimeUnit.MILLISECONDS.toDays(lease), TimeUnit.MILLISECONDS.toHours(lease) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(lease))));
            networkMask.setText(helper.s_netmask);
            networkBssid.setText(helper.s_BSSID);
            // Reloads the banner on each refresh while Wi-Fi is enabled.
            if(adPlaceHolder != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adPlaceHolder.loadAd(adRequest);
            }
        } else {
            // The other fields keep their earlier text or layout defaults.
            networkName.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if(v.getId()==R.id.back_toolbar){
            getActivity().onBackPressed();
        }
    }
}
