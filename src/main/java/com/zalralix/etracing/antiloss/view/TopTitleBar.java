package com.zalralix.etracing.antiloss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralix.etracing.antiloss.R;

/**
 * A screen's title with an optional button at its left.
 */
public class TopTitleBar extends LinearLayout {

    private final Button button;
    private final TextView title;

    public TopTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        button = new Button(context);
        button.setVisibility(View.GONE);
        addView(button);
        title = new TextView(context);
        title.setTextSize(20);
        title.setPadding(16, 0, 16, 0);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Shows the button at the given place (0: left, the only one); a null text shows Back.
     */
    public void setButton(int position, String text, View.OnClickListener listener) {
        button.setText(text == null ? getContext().getString(R.string.back) : text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
