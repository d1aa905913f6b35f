/*
 * Hosts a network scanner: a scan fragment stays in the container, and device detail, network info
 * and about screens are added over it on the back stack. While any screen covers the scan
 * fragment, isInfoShown is set, and onCreateOptionsMenu hides the network info and about items.
 * Starting a scan swaps in an ad-loading screen for 3 seconds, outside the back stack; after that
 * wait, the interstitial is shown either directly by displayAd or later by onAdLoaded while
 * isScanning is set. Wifi changes arrive through two receivers that are registered in onResume and
 * dropped in onPause, and they refresh both the menu and the scan fragment.
 */
package com.tallazo.my.mywifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.tallazo.my.mywifi.fragments.AboutFragment;
import com.tallazo.my.mywifi.fragments.AdLoadingFragment;
import com.tallazo.my.mywifi.fragments.DeviceInfoFragment;
import com.tallazo.my.mywifi.fragments.NetworkInfoFragment;
import com.tallazo.my.mywifi.fragments.ScanFragment;
import com.tallazo.my.mywifi.helpers.ConnectivityHelper;
import com.tallazo.my.mywifi.helpers.NetworkInfoHelper;
import com.tallazo.my.mywifi.interfaces.Response;
import com.tallazo.my.mywifi.models.Device;
import com.tallazo.my.mywifi.receivers.WifiReceiver;

import hotchemi.android.rate.AppRate;

public class MainActivity extends AppCompatActivity implements ScanFragment.ScanEventesListner,Response {

    /**
     * Set once in onCreate from whether wifi is enabled.
     */
    public boolean isConnected = false;

    /**
     * True while a screen covers the scan fragment; it is also set during the ad-loading wait, so
     * the menu items stay hidden then too.
     */
    public boolean isInfoShown = false;
    /**
     * Gates the interstitial in onAdLoaded. It is set 3 seconds after scanStarted, unless the scan
     * has finished by then, and cleared in scanFinished.
     */
    private boolean isScanning = false;
    /**
     * Set by scanFinished and cleared by scanStarted; the delayed task reads it, so a scan that
     * ends within the 3 second wait leaves isScanning false.
     */
    private boolean isScanFinished = false;

    /**
     * Fragment tags; onCreate uses the scan, info and ad-loading tags to find fragments the
     * fragment manager restored.
     */
    public static final String SCAN_FRAGMENT = "scan_fragment";
    public static final String DETAIL_FRAGMENT = "detail_fragment";
    public static final String ABOUT_FRAGMENT = "about_fragment";
    public static final String AD_LOADING_FRAGMENT = "ad_loading_fragment";
    public static final String INFO_FRAGMENT = "info_fragment";
    /**
     * Bundle key under which onItemClicked passes the selected device to DeviceInfoFragment.
     */
    public static final String DETAIL_DEVICE = "device_detail";



    private ScanFragment mScanFragment;
    private NetworkInfoFragment mNetworkInfoFragment;
    private AdLoadingFragment mAdLoadingFragment;


    /**
     * Any broadcast it receives refreshes the menu, whose network info item depends on wifi state,
     * and tells the scan fragment to update.
     */
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            supportInvalidateOptionsMenu();
            mScanFragment.updateWifi();
        }
    };
    private FragmentManager mFragmentManager;
    /**
     * One interstitial shared by the listener set in onCreate, displayAd and scanFinished.
     */
    private InterstitialAd mContentAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFragmentManager = getSupportFragmentManager();
        // After a recreation, the screens laid over the scan fragment come back with the back stack.
        isInfoShown = mFragmentManager.getBackStackEntryCount() > 0;

        // Restored fragments are looked up by tag so that onCreate does not add a second copy on
        // top of them.
        mScanFragment = (ScanFragment)getSupportFragmentManager().findFragmentByTag(SCAN_FRAGMENT);
        mNetworkInfoFragment = (NetworkInfoFragment)getSupportFragmentManager().findFragmentByTag(INFO_FRAGMENT);
        mAdLoadingFragment = (AdLoadingFragment)getSupportFragmentManager().findFragmentByTag(AD_LOADING_FRAGMENT);


        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");




        // Only created here, not added; load_network_info_fragment adds this same instance later.
        if (mNetworkInfoFragment == null){
            mNetworkInfoFragment = new NetworkInfoFragment();
        }
        if (mScanFragment == null){
            mScanFragment = new ScanFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragments_container,mScanFragment,SCAN_FRAGMENT);
            // commitAllowingStateLoss commits even after state has been saved, at the cost of the
            // transaction being lost if that saved state is later restored.
            transaction.commitAllowingStateLoss();
        }
        // Added hidden, so the container starts with the scan screen; scanStarted and its delayed
        // task then only show and hide it.
        if (mAdLoadingFragment == null){
            mAdLoadingFragment = new AdLoadingFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragments_container,mAdLoadingFragment,AD_LOADING_FRAGMENT);
            transaction.hide(mAdLoadingFragment);
            transaction.commitAllowingStateLoss();
        } else if (!mAdLoadingFragment.isHidden()) {
            // Recreated during the wait after a scan started: that wait ended with the old activity.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mAdLoadingFragment);
            transaction.show(mScanFragment);
            transaction.commitAllowingStateLoss();
        }
       // Interstitial Ad Banner
        mContentAd = new InterstitialAd(this);
        mContentAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mContentAd.loadAd(new AdRequest.Builder().build());
        mContentAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A load started elsewhere, such as in scanFinished after isScanning is cleared,
                // only leaves the ad ready for a later displayAd call.
                if (mContentAd.isLoaded() && isScanning && MainActivity.this.isRunning()){
                    mContentAd.show();
                }
            }
        });

        isConnected = ConnectivityHelper.isWifiEnabled(this);

        //App Rate Library
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);

    }

    /**
     * Builds a send intent with the app's email address and the app name as subject; the
     * message/rfc822 type targets email apps, and a toast appears when none is installed.
     */
    private void contact_us(){
        //send email to developer

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{getString(R.string.email)});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // startActivity would throw ActivityNotFoundException if no app handled the intent, so the
        // intent is resolved first.
        if (i.resolveActivity(getPackageManager()) != null){
            startActivity(Intent.createChooser(i, getString(R.string.send_using)));
        }else{
            Toast.makeText(this,R.string.no_email_client,Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Adds a new AboutFragment over the hidden scan fragment and puts the change on the back
     * stack, so back removes it and shows the scan fragment again; nothing happens while the
     * activity is finishing.
     */
    private void load_about_fragment(){

        if (!isFinishing()) {
            isInfoShown = true;
            supportInvalidateOptionsMenu();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.hide(mScanFragment);
            transaction.add(R.id.fragments_container, new AboutFragment(), ABOUT_FRAGMENT);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same steps as load_about_fragment, but it reuses the single mNetworkInfoFragment instance
     * from onCreate instead of creating one.
     */
    private void load_network_info_fragment(){
        if (!isFinishing()) {
            isInfoShown = true;
            supportInvalidateOptionsMenu();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.hide(mScanFragment);
            transaction.add(R.id.fragments_container, mNetworkInfoFragment, INFO_FRAGMENT);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }

    }

    private void lunch_privacy_policy(){
        //this method open privacy policy link

        openWebPage(getString(R.string.privacy_policy_url));
    }

    /**
     * If the ad is ready it is shown now; otherwise a new load starts, and onAdLoaded shows it
     * later only if isScanning is still set.
     */
    public void displayAd() {
        if (mContentAd.isLoaded()) {
            mContentAd.show();
        } else {
            mContentAd.loadAd(new AdRequest.Builder().build());
        }




    }


    /**
     * Used as the "activity is in the foreground" test before showing an ad from a delayed
     * callback.
     */
    public boolean isRunning(){
        // isShown is true only when the decor view and all of its ancestors are visible.
        View v = getWindow().getDecorView();
        return v.isShown();
    }

    @Override
    public void launchHowTo(Device device) {
        Intent intent = new Intent(this,HowToBlockActivity.class);
        // The gateway is added only when wifi is on, so HowToBlockActivity may receive the device
        // without a "network_info" extra.
        if (ConnectivityHelper.isWifiEnabled(this)){
            NetworkInfoHelper info = new NetworkInfoHelper(this);
            intent.putExtra("network_info",info.s_gateway);
        }
        intent.putExtra("device_intent",device);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Every back press clears the flag and refreshes wifi before the fragment manager pops;
        // with an overlay up, popping shows the scan fragment again.
        if (isInfoShown)    isInfoShown = false;
        mScanFragment.updateWifi();

        invalidateOptionsMenu();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater  inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu,menu);
        boolean enable_network_info = ConnectivityHelper.isWifiEnabled(this);
        // Network info needs wifi on and no covering screen, while about needs only no covering
        // screen; the privacy and contact items keep their inflated state.
        menu.findItem(R.id.network_info).setEnabled(enable_network_info && !isInfoShown).setVisible(enable_network_info  && !isInfoShown);
        menu.findItem(R.id.menu_about).setEnabled(!isInfoShown).setVisible(!isInfoShown);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public void onItemClicked(Device device) {
        // The device travels as a Parcelable argument, so the detail fragment can read it again
        // after recreation; like the other overlays, it is put on the back stack.
        if (!isFinishing()) {
            isInfoShown = true;
            supportInvalidateOptionsMenu();
            Bundle args = new Bundle();
            args.putParcelable(DETAIL_DEVICE,device);
            Fragment mDetailFragment = new DeviceInfoFragment();
            mDetailFragment.setArguments(args);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.hide(mScanFragment);
            transaction.add(R.id.fragments_container,mDetailFragment,DETAIL_FRAGMENT);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not listed here reach the superclass call unchanged.
        switch (item.getItemId()){
            case R.id.network_info:
                load_network_info_fragment();
                break;
            case R.id.menu_about :
                load_about_fragment();
                break;
            case R.id.menu_privacy:
                lunch_privacy_policy();
                break;
            case R.id.menu_contact:
                contact_us();
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both unregistrations pair with the registrations in onResume, so the receivers are only
        // live while the activity is resumed.
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The local receiver comes first, so that the sticky CONNECTIVITY_ACTION finds it even when
        // registerReceiver delivers that broadcast at once.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver,new IntentFilter("wifi_change_notify"));
        registerReceiver(mReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void openWebPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent,getString(R.string.privacy_policy)));
        }
    }



    public WifiReceiver mReceiver = new WifiReceiver();


    @Override
    public void scanFinished() {
        isScanning = false;
        isScanFinished = true;
        // isScanning is already false here, so onAdLoaded won't show this ad; it waits for the
        // next displayAd call.
        mContentAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void scanStarted() {
        // The ad-loading swap is not added to the back stack; the background thread waits 3
        // seconds and then switches back on the UI thread, because fragment transactions and menu
        // updates belong there.
        if (!isFinishing()) {
            isScanFinished = false;
            isInfoShown = true;
            supportInvalidateOptionsMenu();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.hide(mScanFragment);
            transaction.show(mAdLoadingFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commitAllowingStateLoss();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // SystemClock.sleep ignores interrupts, so the wait always lasts the full 3
                    // seconds.
                    SystemClock.sleep(3000);
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The ad is only tried while the window is visible. The scan screen
                            // comes back either way.
                            if (isRunning()) {
                                // For example, if scanFinished came after 2 seconds,
                                // isScanFinished is true and isScanning becomes false, so only an
                                // already loaded ad is shown, and a reload started by displayAd
                                // won't be shown by onAdLoaded.
                                isScanning = !isScanFinished;
                                displayAd();
                            }
                            isInfoShown = false;
                            supportInvalidateOptionsMenu();
                            // Mirrors the swap in scanStarted and also stays off the back stack.
                            FragmentTransaction transaction = mFragmentManager.beginTransaction();
                            transaction.hide(mAdLoadingFragment);
                            transaction.show(mScanFragment);
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                            transaction.commitAllowingStateLoss();


                        }
                    });
                }
            }).start();


        }
    }
}
