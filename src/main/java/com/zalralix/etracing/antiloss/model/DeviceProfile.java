package com.zalralix.etracing.antiloss.model;

/**
 * Plain holder with the same fields as DeviceDetails. index defaults to 0 and the strings stay
 * null until set.
 */
public class DeviceProfile {

    private int index;
    private String model;
    private String serial;
    private String version;
    private String firmware;
    private String vendor;
    private String note;

    public String getNote() {
        return note;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getIndex() {
        return index;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getSerial() {
        return serial;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVendor() {
        return vendor;
    }

}
