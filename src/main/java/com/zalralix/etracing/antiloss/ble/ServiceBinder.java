/*
 * Binder that hands out the BleService instance given at construction to whoever holds it.
 */
package com.zalralix.etracing.antiloss.ble;

import android.os.Binder;

public class ServiceBinder extends Binder {

    final BleService service;

    public ServiceBinder(BleService service) {
        this.service = service;
    }

    public BleService getService() {
        return service;
    }

}
