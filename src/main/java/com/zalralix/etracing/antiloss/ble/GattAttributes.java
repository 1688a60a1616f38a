package com.zalralix.etracing.antiloss.ble;

import java.util.UUID;

/**
 * The tag's GATT services and characteristics.
 */
public class GattAttributes {

    /** The tag's own service; its characteristic reports the button (value 1 = pressed). */
    public static final UUID DEVICE_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /** Immediate Alert service and its Alert Level: 0 stop, 1 mild, 2 high. */
    public static final UUID IMMEDIATE_ALERT_SERVICE_UUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
    public static final UUID ALERT_LEVEL_UUID = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");

    /** Client Characteristic Configuration descriptor, which turns notifications on. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
