/*
 * Shows the current time as HH:mm, the weekday name, and the month/day in three text views
 * inflated from a layout, all using one font loaded from the app's assets. start() posts a
 * runnable to a handler. The runnable fills the views and then reposts itself every ten seconds,
 * so the refresh runs until stop() removes it. Callers should pair each start() with a stop().
 */
package com.brinero.mobileclean.small.battery.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xmapps.speed.booster.R;

import java.util.Calendar;
import java.util.Locale;

public class CustomClock extends LinearLayout {
    /**
     * Zero-padded two-digit fields: hour 9 and minute 5 become "09:05", and the second format
     * gives "03/07" for March 7.
     */
    private static final String DATE_FORMAT = "%02d:%02d";
    private static final String DATE_FORMAT_NUM = "%02d/%02d";

    private Calendar mCalendar;
    private TextView textview_time;
    private TextView textview_date;
    private TextView textview_date_num;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the view, normally the UI thread, and the refresher runs there.
     */
    private final Handler mHandler = new Handler();

    public CustomClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomClock(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.custom_clock, this);

        textview_time = (TextView) view.findViewById(R.id.textview_time);
        textview_time.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica_LT_33_Thin_Extended.ttf"));

        textview_date = (TextView) view.findViewById(R.id.textview_date);
        textview_date.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica_LT_33_Thin_Extended.ttf"));

        textview_date_num = (TextView) view.findViewById(R.id.textview_date_num);
        textview_date_num.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica_LT_33_Thin_Extended.ttf"));

    }

    /**
     * Posts at once, so the views are filled immediately instead of after the first ten-second
     * delay.
     */
    public void start() {
        mHandler.post(mTimeRefresher);
    }

    public void stop() {
        // removeCallbacks drops every pending post of this runnable, so one call stops the
        // self-repeating loop.
        mHandler.removeCallbacks(mTimeRefresher);
    }

    private final Runnable mTimeRefresher = new Runnable() {
        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            String dayWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

            textview_time.setText(String.format(DATE_FORMAT, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
            textview_date.setText(dayWeek + ", ");
            // Calendar.MONTH is zero-based, hence the +1: January is 0, so it shows as 01.
            textview_date_num.setText(String.format(DATE_FORMAT_NUM, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));

            // Reschedules itself 10000 ms later, so the minute shown can lag the real clock by up
            // to ten seconds.
            mHandler.postDelayed(this, 10000);
        }
    };
}
