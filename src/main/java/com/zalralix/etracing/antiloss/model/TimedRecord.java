package com.zalralix.etracing.antiloss.model;

public class TimedRecord {

    private String label;
    private int pairIndex;
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setPairIndex(int pairIndex) {
        this.pairIndex = pairIndex;
    }

    /**
     * Takes a boxed Long. Passing null throws NullPointerException when it is unboxed.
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

    public int getPairIndex() {
        return pairIndex;
    }

}
