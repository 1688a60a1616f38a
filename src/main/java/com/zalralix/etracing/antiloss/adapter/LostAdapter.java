package com.zalralix.etracing.antiloss.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of the places where tags were lost; they look and delete as the located ones.
 */
public class LostAdapter extends LocateAdapter {

    public LostAdapter(Context context, List records, int rightWidth, DeleteCallback callback) {
        super(context, records, rightWidth, callback);
    }
}
