/*
 * A FrameLayout holding a day wheel, a wheel of half-hour time slots, and a label naming the part
 * of the day for the chosen slot. Callers fill the wheels with initDay, which lists days after a
 * start date, and initTime, which lists slots between two times. The getters then turn the
 * selected labels back into display text or a "yyyy-MM-dd HH:mm:ss" string. The start date stored
 * by initDay is reused by getSelectedYear, so getFormatDate and getFormatDate2 depend on initDay
 * having run. Each time-wheel change updates the part-of-day label.
 */
package cc.md.peregrine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cc.md.peregrine.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SubscribeTimeLayout extends FrameLayout {

    static final String BUG = "SubscribeTimeLayout";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday and index 6 is Saturday.
     */
    private static final String[] WEEKS = {"周日", "星期一", "星期二", "星期三", "星期四", "星期五", "周六"};


    private NumberPicker daySpinner;
    private NumberPicker timeSpinner;
    private TextView tvAM;
    private String today;

    public SubscribeTimeLayout(Context context) {
        this(context, null);
    }

    public SubscribeTimeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeTimeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_time_subscribe, this);
        daySpinner = (NumberPicker) findViewById(R.id.day_picker);
        timeSpinner = (NumberPicker) findViewById(R.id.time_picker);
        tvAM = (TextView) findViewById(R.id.tv_AM);

        // Keeps tvAM in step with the slot the user scrolls to.
        timeSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateAM(newVal);
            }
        });
    }

    public void initDay(String today, int dateLength) {
        if (!TextUtils.isEmpty(today) && dateLength > 0) {
            // Stored before parsing, so a date that fails to parse still replaces today while the
            // wheel keeps its old labels; getSelectedYear then uses its fallback.
            this.today = today;
            Date toDate = null;
            try {
                toDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(today);
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
            DateFormat df = new SimpleDateFormat("MM月dd日", Locale.getDefault());
            String days[] = new String[dateLength];
            Calendar c = Calendar.getInstance();
            c.setTime(toDate);
            for (int i = 0; i < days.length; i++) {
                // The calendar advances before the first label, so entry i is i+1 days after
                // today, matching the offset getSelectedYear adds back.
                c.add(Calendar.DATE, 1);
                days[i] = df.format(c.getTime()) + " " + getWeek(c);
            }

            daySpinner.setMinValue(0);
            daySpinner.setMaxValue(days.length - 1);
            daySpinner.setDisplayedValues(days);
            daySpinner.setWrapSelectorWheel(false);
        }
    }

    /**
     * @param startTime 格式：13:20
     * @param endTime   格式：13:20
     */
    public void initTime(String startTime, String endTime) {

        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date toDate = null;
            try {
                toDate = df.parse(startTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only the hour parts set the slot count; the end minutes are ignored, while the start
            // minutes carry through from toDate. For example, "09:00" to "12:00" gives
            // (12-9)*60/30+1 = 7 slots, 09:00 to 12:00, and "09:30" to "12:00" gives 7 slots,
            // 09:30 to 12:30. Equal hours give a single slot.
            int start = Integer.parseInt(startTime.substring(0, startTime.indexOf(":")));
            int end = Integer.parseInt(endTime.substring(0, endTime.indexOf(":")));
            int minute = 30;

            Calendar c = Calendar.getInstance();
            c.setTime(toDate);
            String[] times = new String[(end - start) * 60 / minute + 1];
            times[0] = df.format(c.getTime());

            for (int i = 1; i < times.length; i++) {
                c.add(Calendar.MINUTE, minute);
                times[i] = df.format(c.getTime());
            }

            timeSpinner.setMinValue(0);
            timeSpinner.setMaxValue(times.length - 1);
            timeSpinner.setDisplayedValues(times);
            timeSpinner.setWrapSelectorWheel(false);
            // Sets the part-of-day label for slot 0, since filling the wheel does not call the
            // value-change listener.
            updateAM(0);
        }
    }

    public void hideTimeSpinner(){
        timeSpinner.setVisibility(View.GONE);
    }

    public void hideDaySpinner(){
        daySpinner.setVisibility(View.GONE);
    }

    private void updateAM(int val) {
        // The hour is the first two characters of a "HH:mm" slot label. The first branch covers 8
        // to 11, the second 12 to 13 and the third 14 to 17; any other hour, including those
        // before 8, gets the last label.
        int hour = Integer.parseInt(timeSpinner.getDisplayedValues()[val].substring(0, 2));

        if (hour >= 8 && hour < 12){
            tvAM.setText("上午");
        }else if (hour >= 12 && hour < 14){
            tvAM.setText("中午");
        }else if (hour >= 14 && hour < 18){
            tvAM.setText("下午");
        }else {
            tvAM.setText("晚上");
        }
    }

    public String getDay() {
        return daySpinner.getDisplayedValues()[daySpinner.getValue()];
    }

    public String getDayTime() {
        return timeSpinner.getDisplayedValues()[timeSpinner.getValue()];
    }

    public String getTimeSub() {
        return getDay() + " " + getDayTime();
    }

    public String getFormatDate() {
        String ymd = getSelectedYear();
        // Keeps the day label up to, but not including, "日", giving "MM月dd". It adds the year in
        // front and a space and the slot time after, then parses with the matching pattern. The
        // result has seconds 00, or is null if parsing fails.
        String da = ymd + "年" + getDay().substring(0, getDay().indexOf("日")) + " " + getDayTime();
        DateFormat df = new SimpleDateFormat("yyyy年MM月dd HH:mm", Locale.getDefault());
        Date dd;
        String s = null;
        try {
            dd = df.parse(da);
            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            s = df1.format(dd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    private String getSelectedYear() {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(today));
            // Adds the wheel value plus one day to the start date, matching the labels built in
            // initDay, so a list that crosses New Year gives the later year for the later days. If
            // the start date cannot be parsed, the first four characters of today are used
            // instead.
            c.add(Calendar.DATE, daySpinner.getValue() + 1);
            return String.valueOf(c.get(Calendar.YEAR));
        } catch (ParseException e) {
            return today.substring(0, "yyyy".length());
        }
    }

    public String getFormatDate2() {
        String ymd = getSelectedYear();
        // The first six characters are the "MM月dd日" part of the label, so the result has time
        // 00:00:00, and null is returned if parsing fails.
        String da = ymd + "年" + getDay().substring(0, 6);
        DateFormat df = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Date dd;
        String s = null;
        try {
            dd = df.parse(da);
            s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(dd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 获取星期
     */
    public String getWeek(Calendar calendar) {
        String s = null;
        try {
            // DAY_OF_WEEK runs from 1 to 7, so week falls in 0 to 6; the catch falls back to index
            // 0.
            int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            s = WEEKS[week];
        } catch (Exception e) {
            e.printStackTrace();
            s = WEEKS[0];
        }
        return s;
    }
}
