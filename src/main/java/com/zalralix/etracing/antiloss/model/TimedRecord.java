/*
 * Plain record pairing a label, id and timestamp with a place name and latitude and longitude; no
 * value is checked.
 */
package com.zalralix.etracing.antiloss.model;

public class TimedRecord {

    private String label;
    private int id;
    private long timestamp;
    private String place;
    private double latitude;
    private double longitude;

    public long getTimestamp() {
        return timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The boxed Long is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
