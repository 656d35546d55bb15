package com.dalvaza.sochi2014.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A row layout whose check state is kept by the Checkable set on it, so a list in choice mode
 * can mark the row (NavigationAdapter shows it as the indicator's visibility).
 */
public class CheckableLayout extends LinearLayout implements Checkable {

    private Checkable mCheckable;

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckable(Checkable checkable) {
        mCheckable = checkable;
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckable.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mCheckable.isChecked();
    }

    @Override
    public void toggle() {
        mCheckable.toggle();
    }
}
