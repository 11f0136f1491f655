// Stand-in for the Google Mobile Ads SDK's AdView: no network; it takes its AdSize, logs the request that it
// would send and, once loadAd has run, draws a plain box where the banner would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final Paint paint = new Paint();
    private AdSize adSize;
    private boolean loaded = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "Banner ad request, network extras " + adRequest.networkExtras);
        loaded = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loaded) {
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(getHeight() / 2f);
            canvas.drawText("Ad", getHeight() / 4f, getHeight() * 0.7f, paint);
        }
    }
}
