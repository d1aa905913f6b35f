/*
 * Runs a network scan screen: a button click checks that Wi-Fi is on, then starts ScanService with
 * a result receiver, and the nested LocalReceiver turns each result bundle into progress updates
 * or a final device list. Progress state 1 moves the arc and the count text, and any other state
 * hands the devices to the adapter and reveals the list after a short delay. The host activity is
 * cast to ScanEventesListner, so it must implement that interface, and it is told when a scan
 * starts and finishes. updateWifi switches the screen between the network info panel and the
 * no-Wi-Fi icon with its settings prompt.
 */
package com.tallazo.my.mywifi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.wang.avi.AVLoadingIndicatorView;
import com.tallazo.my.mywifi.R;
import com.tallazo.my.mywifi.adapters.DevicesRecyclerViewAdapter;
import com.tallazo.my.mywifi.helpers.ConnectivityHelper;
import com.tallazo.my.mywifi.helpers.NetworkInfoHelper;
import com.tallazo.my.mywifi.models.Device;
import com.tallazo.my.mywifi.receivers.ScanResultsReceiver;
import com.tallazo.my.mywifi.services.ScanService;

import java.util.ArrayList;

public class ScanFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle and intent keys: SCAN_RECEIVER carries the receiver to the service, and the others
     * are read from each result bundle in LocalReceiver.
     */
    public static final String SCAN_RECEIVER = "scan_service_receiver";
    public static final String AVAILABLE_DEVICES_LIST = "available_devices";
    public static final String PROGRESS = "progress";
    public static final String RECEIVER_STATE = "receiver_state";
    public static final String TOTAL = "progress_total";

    private RelativeLayout mCoordinatorLayout;
    private FloatingActionButton mStartScan;
    private AVLoadingIndicatorView mLoadingIndicatorView;
    private RecyclerView mRecyclerView;
    private DevicesRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mManager;

    private LinearLayout mInfoLayout;
    private TextView mNetworkNameTextView;
    private ArcProgress mProgressBar;
    private TextView mCountTextView;
    private TextView mNetworkIpAddress, mNetworkBssid;

    /**
     * Created once per view in setupReceivers and passed to every scan started from this screen.
     */
    public ScanResultsReceiver mScanResultsReceiver;
    private AppCompatImageView mNoWifiImage;

    public ScanEventesListner mListner;
    private View view;

    private Toolbar toolbar;
    private TextView toolbarTire;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view field must be set before hidProgressbar runs, because that method looks up
        // views through it.
        view = inflater.inflate(R.layout.fragment_scan, container, false);
        initView(view);
        setupReceivers();
        hidProgressbar();
        // Throws ClassCastException if the host activity does not implement ScanEventesListner.
        mListner = (ScanEventesListner) getActivity();
        mManager = new LinearLayoutManager(getActivity());
        // Starts with no devices and a total of zero; the real list arrives with the final scan
        // result.
        mAdapter = new DevicesRecyclerViewAdapter(null, 0, mListner);

        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setTitle(null);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The screens laid over this one set their own toolbars as the action bar, so it is taken
        // back when this screen shows again, and the menu is built on it.
        if (!hidden) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private void initView(View view) {
        mCoordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        mCountTextView = view.findViewById(R.id.count_textview);
        mInfoLayout = view.findViewById(R.id.info_layout);
        mLoadingIndicatorView = view.findViewById(R.id.loading_view);
        mNetworkBssid = view.findViewById(R.id.network_bssid);
        mNetworkIpAddress = view.findViewById(R.id.network_ip_address);
        mNetworkNameTextView = view.findViewById(R.id.network_name);
        mNoWifiImage = view.findViewById(R.id.no_wifi);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mStartScan = view.findViewById(R.id.start_scan);
        // This fragment handles the click itself through onClick.
        mStartScan.setOnClickListener(this);

        toolbar = view.findViewById(R.id.toolbar);
        toolbarTire = view.findViewById(R.id.titre_toolbar);
        toolbarTire.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_scan:
                // A scan starts only when Wi-Fi is enabled; otherwise the user gets a snackbar
                // with a shortcut to the Wi-Fi settings.
                if (ConnectivityHelper.isWifiEnabled(getActivity()))
                    start_scan_service();
                else
                    displayGoToSettings();
                break;
        }
    }

    private void dispalySnackBar(int message) {
        Snackbar.make(mCoordinatorLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    private void displayProgress() {
        // Zero-length fades make the swap instant, since this runs again on every progress update.
        YoYo.with(Techniques.FadeOut).duration(0).repeat(0).playOn(view.findViewById(R.id.start_scan));
        mStartScan.setVisibility(View.GONE);
        mLoadingIndicatorView.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(0).repeat(0).playOn(view.findViewById(R.id.loading_view));
        mProgressBar.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(0).repeat(0).playOn(view.findViewById(R.id.progress_bar));
        mCountTextView.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(0).repeat(0).playOn(view.findViewById(R.id.count_textview));
        // Resets the counter text; the progress handler overwrites it right after with the real
        // count.
        mCountTextView.setText("0 / 0");
        YoYo.with(Techniques.FadeOut).duration(0).repeat(0).playOn(view.findViewById(R.id.recyclerView));
        mRecyclerView.setVisibility(View.GONE);
    }

    private void hidProgressbar() {

        mStartScan.setVisibility(View.VISIBLE);
        // Called at creation and after errors or a finished scan, so the button comes back and all
        // progress widgets are hidden.
        YoYo.with(Techniques.FadeIn).duration(500).repeat(0).playOn(view.findViewById(R.id.start_scan));
        YoYo.with(Techniques.FadeOut).duration(500).repeat(0).playOn(view.findViewById(R.id.loading_view));
        mLoadingIndicatorView.setVisibility(View.GONE);
        YoYo.with(Techniques.FadeOut).duration(500).repeat(0).playOn(view.findViewById(R.id.progress_bar));
        mProgressBar.setVisibility(View.GONE);
        YoYo.with(Techniques.FadeOut).duration(500).repeat(0).playOn(view.findViewById(R.id.count_textview));
        mCountTextView.setVisibility(View.GONE);
    }

    private void setupReceivers() {
        // The Handler is bound to the thread running onCreateView, the main thread.
        mScanResultsReceiver = new ScanResultsReceiver(new Handler());
        mScanResultsReceiver.setReceiver(new LocalReceiver());
    }

    private void start_scan_service() {
        Intent intent = new Intent(getActivity(), ScanService.class);
        // The receiver travels inside the intent so the service can report progress and results
        // back to this fragment.
        intent.putExtra(ScanFragment.SCAN_RECEIVER, mScanResultsReceiver);
        getActivity().startService(intent);
        // The listener is told only after the service start has been requested.
        mListner.scanStarted();
    }

    public interface ScanEventesListner {
        void scanStarted();

        void scanFinished();

        void onItemClicked(Device device);
    }

    public class LocalReceiver implements ScanResultsReceiver.Receiver {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Any code other than RESULT_OK is treated as a Wi-Fi failure: snackbar, progress
            // hidden, and scanFinished is not called.
            if (resultCode == Activity.RESULT_OK) {

                // State 1 marks a progress update; any other state carries the final device list.
                if (resultData.getInt(RECEIVER_STATE) == 1) {
                    // Value range between 0 and Total devices

                    int total = resultData.getInt(TOTAL);
                    int progress = resultData.getInt(PROGRESS);

                    displayProgress();
                    // Integer math: progress 37 of total 254 gives 3700 / 254 = 14 percent. Total
                    // must be nonzero, since it is the divisor.
                    int percentage = (progress * 100) / total;


                    mCountTextView.setText(progress + " / " + total);
                    // The last ten hosts show as full: with total 254, any progress of 244 or more
                    // sets the arc to 100.
                    if ((total - 10) <= progress)
                        mProgressBar.setProgress(100);
                    else
                        mProgressBar.setProgress(percentage);

                } else {
                    //retreve the result and show it to user
                    ArrayList<Device> devices = resultData.getParcelableArrayList(AVAILABLE_DEVICES_LIST);
                    // A missing list is reported as a Wi-Fi problem, but scanFinished still fires
                    // for both outcomes.
                    if (null != devices) {
                        mAdapter.setDevices(devices);
                        mAdapter.setTotalDevices(devices.size());
                        update_recycler_view();
                    } else {
                        dispalySnackBar(R.string.wifi_problem_system);
                        hidProgressbar();
                    }
                    mListner.scanFinished();
                }

            } else {
                //problem with wifi, try again
                dispalySnackBar(R.string.wifi_problem_system);
                hidProgressbar();
            }
        }
    }

    private void update_recycler_view() {
        // The 500 ms delay lets the list appear only after the work on the progress widgets, which
        // use 500 ms fades here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidProgressbar();
                // Clearing the manager and adapter before setting them again makes the
                // RecyclerView drop its old rows and bind the new device list from scratch.
                mRecyclerView.setLayoutManager(null);
                mRecyclerView.setAdapter(null);

                mRecyclerView.setLayoutManager(mManager);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(500).repeat(0).playOn(view.findViewById(R.id.recyclerView));
            }
        }, 500);

    }

    //This method get the Network informations such a network name, address ...
    public void bindNetworkInfo() {
        // The helper reads the current network details when it is built, so each call shows fresh
        // values.
        NetworkInfoHelper helper = new NetworkInfoHelper(getActivity());
        mNetworkNameTextView.setText(helper.s_SSID);
        // The IP address field shows the gateway address, and the BSSID field shows the MAC
        // address looked up for that gateway.
        mNetworkIpAddress.setText(helper.s_gateway);
        mNetworkBssid.setText(Device.getMacAddress(helper.s_gateway, getActivity()));
    }

    public void displayGoToSettings() {
        Snackbar.make(mCoordinatorLayout, R.string.wifi_not_enabled_message, Snackbar.LENGTH_SHORT)
                .setAction(R.string.enable_action, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //show wifi settings panel
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        // Checking for a matching activity first avoids ActivityNotFoundException
                        // on devices with no Wi-Fi settings screen; a snackbar explains instead.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Snackbar.make(mCoordinatorLayout, R.string.wifi_settings_not_found, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }

    // This method is called when the user don't have wifi connexion
    public void noWifi() {
        //display no wifi icon
        if (mRecyclerView.getVisibility() != View.VISIBLE)
            mNoWifiImage.setVisibility(View.VISIBLE);
        //hide info layout
        mInfoLayout.setVisibility(View.INVISIBLE);
        //show go to settings panel
        displayGoToSettings();
    }

    /**
     * Chooses between the connected and disconnected layouts from the current Wi-Fi state; it is
     * public so the host can call it when connectivity changes.
     */
    public void updateWifi() {
        if (ConnectivityHelper.isWifiEnabled(getActivity()))
            wifiConnected();
        else
            noWifi();

    }

    /**
     * Hides the no-Wi-Fi icon, fills the network fields, then shows the info panel, reversing what
     * noWifi does except for the settings snackbar.
     */
    public void wifiConnected() {
        //hide no wifi icon
        mNoWifiImage.setVisibility(View.GONE);

        //bind info
        bindNetworkInfo();

        //show info layout
        mInfoLayout.setVisibility(View.VISIBLE);
    }
}
