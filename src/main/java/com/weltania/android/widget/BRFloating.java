/*
 * An image view that only sets the weltania_floating drawable when constructed.
 */
package com.weltania.android.widget;

import android.content.Context;
import android.widget.ImageView;

import com.weltania.android.R;

/**
 * The floating ball itself.
 */
public class BRFloating extends ImageView
{
    public BRFloating(Context context)
    {
        super(context);
        setImageResource(R.drawable.weltania_floating);
    }
}
