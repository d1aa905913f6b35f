/*
 * A one-method callback that hands a chosen Device to whatever opens the blocking steps.
 */
package com.tallazo.my.mywifi.interfaces;

import com.tallazo.my.mywifi.models.Device;

/**
 * Implemented by the host activity. DeviceInfoFragment calls it to open the how-to-block screen.
 */
public interface Response {
    void launchHowTo(Device device);
}
