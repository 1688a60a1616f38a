/*
 * Holds one device's name, address, picture path, alarm settings and connection state, and maps
 * the state code to localized status and action labels. Both label methods look up resources
 * through MyApplication.getInstance() on every call.
 */
package com.zalralix.etracing.antiloss.model;

import com.zalralix.etracing.antiloss.MyApplication;
import com.zalralix.etracing.antiloss.R;

public class DeviceState {

    private String name;
    private String address;
    private String picturePath;

    private boolean autoReconnect;
    private boolean vibrate;
    private int alarmVolume;
    private int alarmMode;
    private boolean lowBattery;
    private int alarmDelay;
    private int retryCount;

    private boolean alarmEnabled;
    private boolean flashing;
    /**
     * getStatusText and getActionText map codes 0 to 4; any other value reads as disconnected with
     * a connect action.
     */
    private int connectionState;
    private int type;

    /**
     * A new device starts disconnected, in state 0, and neither alarming nor flashing; name,
     * address and picture path stay null, and type stays 0.
     */
    public DeviceState() {
        autoReconnect = true;
        vibrate = true;
        alarmVolume = 5;
        alarmMode = 0;
        lowBattery = true;
        alarmDelay = 5;
        retryCount = 0;

        connectionState = 0;
        alarmEnabled = false;
        flashing = false;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }

    public String getAddress() {
        return address;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFlashing(boolean flashing) {
        this.flashing = flashing;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    public boolean isFlashing() {
        return flashing;
    }

    /**
     * States 1 and 3 both show the connected label and states 2 and 4 the connecting label; 0 and
     * any unknown code show disconnect. For example, state 3 reads as connected.
     */
    public String getStatusText() {
        String status;

        if (connectionState == 0) {
            status = MyApplication.getInstance().getResources().getString(R.string.disconnect);
        } else if (connectionState == 1) {
            status = MyApplication.getInstance().getResources().getString(R.string.connected);
        } else if (connectionState == 2) {
            status = MyApplication.getInstance().getResources().getString(R.string.connecting);
        } else if (connectionState == 3) {
            status = MyApplication.getInstance().getResources().getString(R.string.connected);
        } else if (connectionState == 4) {
            status = MyApplication.getInstance().getResources().getString(R.string.connecting);
        } else {
            status = MyApplication.getInstance().getResources().getString(R.string.disconnect);
        }

        return status;
    }

    /**
     * States 0 and 2 and unknown codes offer connect; 1 gives the call_police string, 3
     * cancel_police and 4 cancel_again_connect. So states 1 and 3 share a status label but differ
     * here.
     */
    public String getActionText() {
        String actionText;
        if (connectionState == 0) {
            actionText = MyApplication.getInstance().getResources().getString(R.string.connect);
        } else if (connectionState == 1) {
            actionText = MyApplication.getInstance().getResources().getString(R.string.call_police);
        } else if (connectionState == 2) {
            actionText = MyApplication.getInstance().getResources().getString(R.string.connect);
        } else if (connectionState == 3) {
            actionText = MyApplication.getInstance().getResources().getString(R.string.cancel_police);
        } else if (connectionState == 4) {
            actionText = MyApplication.getInstance().getResources().getString(R.string.cancel_again_connect);
        } else {
            actionText = MyApplication.getInstance().getResources().getString(R.string.connect);
        }
        return actionText;
    }
}
