/*
 * Displays the IP, MAC and vendor of one Device taken from the fragment arguments, and lets the
 * user copy each value or all three, share them, go back, or open blocking instructions.
 * onCreateView reads the argument before initView so the text fields can be filled, installs the
 * layout's toolbar as the action bar, then requests a banner ad. Every button is routed to the
 * single onClick switch keyed by view id. The blocking action needs the host activity to implement
 * Response, and that button is hidden when the device does not need blocking.
 */
package com.tallazo.my.mywifi.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.tallazo.my.mywifi.R;
import com.tallazo.my.mywifi.interfaces.Response;
import com.tallazo.my.mywifi.models.Device;

public class DeviceInfoFragment extends Fragment implements View.OnClickListener {

    private Device mDevice;
    private AdView mAdPlaceHolder;
    private Toolbar toolbar;
    private ImageView toolbarBackBtn;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_detail, container, false);
        // The fragment must be created with an arguments Bundle; a missing key gives a null
        // Device, which initView tolerates but the click handlers do not.
        mDevice = getArguments().getParcelable("device_detail");
        initView(view);
        // Makes the layout's toolbar the activity's action bar with its title hidden; the host
        // must be an AppCompatActivity for these casts.
        if (toolbar !=null){
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setTitle(null);
        // A new ad is requested each time the view is created.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdPlaceHolder.loadAd(adRequest);
        return view;
    }

    private void initView(View view) {
        mAdPlaceHolder = view.findViewById(R.id.adPlaceHolder);
        TextView mIPAddress = view.findViewById(R.id.device_ip_address);
        TextView mMacAddress = view.findViewById(R.id.device_mac_address);
        TextView mVendor = view.findViewById(R.id.device_vendor);
        Button mCopyAll = view.findViewById(R.id.copy_all);
        Button mCopyIPAddress = view.findViewById(R.id.copy_ip_address);
        Button mCopyMacAddress = view.findViewById(R.id.copy_mac_address);
        Button mCopyVendor = view.findViewById(R.id.copy_vendor);
        Button mShare = view.findViewById(R.id.share_button);

        Button mHowTo = view.findViewById(R.id.how_to_block);
        mHowTo.setOnClickListener(this);

        toolbar = view.findViewById(R.id.toolbar);
        toolbarBackBtn = view.findViewById(R.id.back_toolbar);
        // Makes the toolbar's back button visible and sends its clicks through onClick.
        toolbarBackBtn.setVisibility(View.VISIBLE);
        toolbarBackBtn.setOnClickListener(this);

        mCopyAll.setOnClickListener(this);
        mCopyIPAddress.setOnClickListener(this);
        mCopyMacAddress.setOnClickListener(this);
        mCopyVendor.setOnClickListener(this);
        mShare.setOnClickListener(this);

        if (mDevice != null) {
            mIPAddress.setText(mDevice.mLocalIP);
            mMacAddress.setText(mDevice.mMacAddress);
            mVendor.setText(mDevice.mVendor);
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the
            // surrounding views do not shift.
            if (!mDevice.needBlock)
                mHowTo.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_all:
                // Each copy case fetches the clipboard, replaces the primary clip with a labelled
                // plain-text clip, and confirms with a toast.
                ClipboardManager clipboard0 = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copy_all_message format receives three values in order: IP, MAC, vendor.
                ClipData clip0 = ClipData.newPlainText("Device Info", String.format(getString(R.string.copy_all_message), mDevice.mLocalIP, mDevice.mMacAddress, mDevice.mVendor));
                clipboard0.setPrimaryClip(clip0);
                new StyleableToast.Builder(getContext()).text("Copied to clipboard").backgroundColor(Color.parseColor("#ff6767")).show();
                break;
            case R.id.copy_ip_address:
                ClipboardManager clipboard1 = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip1 = ClipData.newPlainText("IP Address", mDevice.mLocalIP);
                clipboard1.setPrimaryClip(clip1);
                new StyleableToast.Builder(getContext()).text("Copied to clipboard").backgroundColor(Color.parseColor("#ff6767")).show();
                break;
            case R.id.copy_mac_address:
                ClipboardManager clipboard2 = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip2 = ClipData.newPlainText("MAC Address", mDevice.mMacAddress);
                clipboard2.setPrimaryClip(clip2);
                new StyleableToast.Builder(getContext()).text("Copied to clipboard").backgroundColor(Color.parseColor("#ff6767")).show();
                break;
            case R.id.copy_vendor:
                ClipboardManager clipboard3 = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip3 = ClipData.newPlainText("Vendor", mDevice.mVendor);
                clipboard3.setPrimaryClip(clip3);
                new StyleableToast.Builder(getContext()).text("Copied to clipboard").backgroundColor(Color.parseColor("#ff6767")).show();
                break;
            case R.id.share_button:
                // Sends the same three values as plain text; createChooser shows the app picker
                // with the send_to title each time.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_message), mDevice.mLocalIP, mDevice.mMacAddress, mDevice.mVendor));
                i.setType("text/plain");
                startActivity(Intent.createChooser(i, this.getResources().getText(R.string.send_to)));
                break;
            // The host activity must implement Response, or this cast throws ClassCastException.
            case R.id.how_to_block:
                ((Response)getActivity()).launchHowTo(mDevice);
                break;
            case R.id.back_toolbar:
                // Delegates to the activity's back handling, the same path as the system back key.
                getActivity().onBackPressed();
                break;
        }
    }
}
