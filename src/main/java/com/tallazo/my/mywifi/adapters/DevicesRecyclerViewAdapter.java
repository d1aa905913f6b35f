/*
 * Feeds a RecyclerView with one header row showing a total device count, followed by one row per
 * Device. getItemViewType maps position 0 to type 1 (header) and every other position to type 2,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder shifts device positions by
 * one to skip the header. The list and total are replaced through setters that do not notify the
 * adapter, so the caller has to trigger the refresh. Tapping a device card forwards the bound
 * Device to the listener given at construction.
 */
package com.tallazo.my.mywifi.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallazo.my.mywifi.R;
import com.tallazo.my.mywifi.fragments.ScanFragment;
import com.tallazo.my.mywifi.models.Device;

import java.util.ArrayList;

public class DevicesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Device> mDevices;
    /**
     * Shown in the header as given; it is not derived from the list size.
     */
    private int mTotalDevices = 0;
    private ScanFragment.ScanEventesListner mListner;

    public DevicesRecyclerViewAdapter(ArrayList<Device> devices, int totalDevices, ScanFragment.ScanEventesListner listner) {
        mDevices = devices;
        mTotalDevices = totalDevices;
        mListner = listner;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so not even the header appears; otherwise one extra row is
        // added for the header, e.g. 3 devices give 4 rows.
        return mDevices == null ? 0 : mDevices.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 2) {
            DevicesViewHolder mdeviceHolder = (DevicesViewHolder) holder;
            // Subtracts one because row 0 is the header, so position 1 shows device index 0.
            mdeviceHolder.bindData(mDevices.get(position - 1));
        } else if (holder.getItemViewType() == 1) {
            StateViewHolder stateHolder = (StateViewHolder) holder;
            stateHolder.bindData();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item_list, parent, false);
            // Overrides the inflated layout's width with the RecyclerView's current pixel width.
            view.getLayoutParams().width = parent.getWidth();
            return new DevicesViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_state, parent, false);
            view.getLayoutParams().width = parent.getWidth();
            return new StateViewHolder(view);
        }
    }

    public void setDevices(ArrayList<Device> devices) {
        mDevices = devices;
    }

    public void setTotalDevices(int totalDevices) {
        mTotalDevices = totalDevices;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the scan state header, the rest are devices
        if (position == 0) {
            return 1;
        }
        return 2;
    }


    public class StateViewHolder extends RecyclerView.ViewHolder {
        TextView count;

        public StateViewHolder(View view) {
            super(view);
            count = view.findViewById(R.id.connected_devices_count);
        }

        public void bindData() {
            count.setText(String.valueOf(mTotalDevices));
        }
    }

    public class DevicesViewHolder extends RecyclerView.ViewHolder {
        TextView mDeviceDescripton;
        ImageView mDeviceIcon;
        TextView mDeviceIp;
        TextView mDeviceMac;

        CardView card;

        /**
         * Holds the device from the latest bindData, so a click reports the device currently shown
         * even after the holder is recycled.
         */
        Device mDevice;

        private void initView(View view) {
            mDeviceDescripton = view.findViewById(R.id.device_description);
            mDeviceIcon = view.findViewById(R.id.device_icon);
            mDeviceIp = view.findViewById(R.id.device_ip);
            mDeviceMac = view.findViewById(R.id.device_mac);
            card = view.findViewById(R.id.device_item);
            // The listener is created once per holder and reads mDevice only at click time.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListner.onItemClicked(mDevice);
                }
            });
        }

        public DevicesViewHolder(View view) {
            super(view);
            initView(view);
        }

        public void bindData(Device device) {
            mDeviceIcon.setImageResource(device.mIconTypeResources);
            mDeviceIp.setText(device.mLocalIP);
            mDeviceMac.setText(device.mMacAddress);
            mDeviceDescripton.setText(device.mDescription);
            mDevice=device;
        }
    }

}
