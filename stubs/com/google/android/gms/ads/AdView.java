// STAND-IN for com.google.android.gms.ads.AdView (Google Mobile Ads SDK).
// A banner placeholder: a light grey box, 50dp high, with the word "Ad" in dark text.
// It takes no custom XML attributes (no ads:adSize / ads:adUnitId).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class AdView extends View {

    private static final int BANNER_WIDTH_DP = 320;
    private static final int BANNER_HEIGHT_DP = 50;

    private final Paint box = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        box.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        text.setColor(Color.rgb(0x33, 0x33, 0x33));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    /** There is no ad network: the placeholder is the ad, so this only redraws it. */
    public void loadAd(AdRequest adRequest) {
        invalidate();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(dp(BANNER_WIDTH_DP), widthMeasureSpec), dp(BANNER_HEIGHT_DP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), box);
        float baseline = getHeight() / 2f - (text.descent() + text.ascent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, baseline, text);
    }
}
