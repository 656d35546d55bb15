/*
 * Sets a TextView's typeface from an asset font chosen by layout attributes. The typeface index
 * picks the normal font. When the application's tournament data reports the alternate graphic
 * style, a second index can replace it.
 */
package com.dalvaza.sochi2014.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.bean.TournamentData;
import com.dalvaza.sochi2014.utils.UIUtils;

public class TypefacedTextView extends TextView {

    public TypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // In the layout editor nothing is loaded, and the default typeface stays.
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);
            // -1 when the attribute is absent.
            int fontIdx = a.getInt(R.styleable.TypefacedTextView_typeface, -1);
            int skodaFontIdx = a.getInt(R.styleable.TypefacedTextView_skodaTypeface, -1);
            a.recycle();
            TournamentData td = IIHFApplication.getInstance().getTournamentData();
            // Missing tournament data counts as the normal style.
            boolean isSkoda = td != null && td.isSkodaGraphic();
            String font = UIUtils.getFontName(fontIdx);
            if(isSkoda){
                String skodaFont = UIUtils.getSkodaFontName(skodaFontIdx);
                // Only a non-null alternate name replaces the normal font, so an unmapped index
                // keeps it.
                if(skodaFont!=null)
                    font = skodaFont;
            }
            // The chosen name is used as a path inside the app's assets.
            Typeface t = Typeface.createFromAsset(context.getAssets(), font);
            setTypeface(t);
        }
    }
}
