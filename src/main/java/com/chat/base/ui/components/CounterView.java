/*
 * No behaviour beyond AppCompatTextView: the count is set as ordinary text, and only the inflation
 * constructor is provided.
 */
package com.chat.base.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An unread-count badge: a text view that shows the count it is given.
 */
public class CounterView extends AppCompatTextView {
    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
