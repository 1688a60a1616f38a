package com.zalralix.etracing.antiloss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGatt;

import com.zalralix.etracing.antiloss.AppHost;
import com.zalralix.etracing.antiloss.ble.FakeTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleJobsTest {

    @Test
    public void scanListsTagAndConnectTurnsRowConnected() {
        MainActivity activity = AppHost.start(null).get();
        activity.deviceFragment.getView().findViewById(com.zalralix.etracing.antiloss.R.id.left_btn).performClick();
        AppHost.idle(0);
        FakeTag.advertise("00:11:22:33:44:55", "iTag");
        FakeTag.advertise("00:11:22:33:44:55", "iTag");
        AppHost.idle(0);
        assertEquals(1, activity.deviceFragment.devices.size());
        assertEquals("iTag", activity.deviceFragment.devices.get(0).getAddress());
        assertTrue(activity.bleService.connect("00:11:22:33:44:55"));
        BluetoothGatt gatt = FakeTag.answer(activity.bleService, "00:11:22:33:44:55");
        AppHost.idle(0);
        assertEquals(1, activity.deviceFragment.devices.get(0).getConnectionState());
        FakeTag.press(gatt);
        FakeTag.press(gatt);
        AppHost.idle(1000);
        assertTrue(activity.deviceFragment.devices.get(0).isAlarmEnabled());
    }
}
