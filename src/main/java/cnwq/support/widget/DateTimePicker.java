/*
 * Shows the platform date dialog and, when enabled, a time dialog after a date is confirmed,
 * passing each result to optional listeners. Both dialogs start from the date and time captured
 * when the object was built, not when show is called.
 */
package cnwq.support.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Function: 选择日期时间 两种选择：时间选择和日期选择
 */
public class DateTimePicker {
    private int year,month,day,hour,minute;
    private Activity activity;
    private boolean showTimePicker = true;
    private boolean is24Hour = false;
    private OnDatePickerListener dateListener;
    private OnTimePickerListener timeListener;

    public DateTimePicker(Activity ct, boolean showtime, boolean this24Hour)
    {
        showTimePicker = showtime;
        is24Hour = this24Hour;
        activity = ct;
        initCalendar();
    }

    public DateTimePicker(Activity ct)
    {
        this(ct, true, false);
    }

    /**
     * These values are read once here, and every later show call reuses them.
     */
    private void initCalendar(){
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) ;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour=c.get(c.HOUR_OF_DAY);
        minute=c.get(c.MINUTE);
    }

    /**
     * Either listener may be null, and a null one is skipped.
     */
    public void setDateListener( OnDatePickerListener dateL, OnTimePickerListener timeL){
        this.dateListener = dateL;
        this.timeListener = timeL;
    }

    /**
     * 弹出日期时间选择框方法
     *
     */
    public void show() {
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The platform month is zero-based; the listener receives it plus one, so January
                // arrives as 1.
                if(dateListener != null)
                    dateListener.onDate(view, year, monthOfYear + 1, dayOfMonth);
                // The time dialog is opened only from the date dialog's confirm callback, so
                // cancelling the date skips the time step entirely.
                if (showTimePicker){
                    new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            if(timeListener != null)
                                timeListener.onTime(view, hourOfDay, minute);
                        }
                    }, hour, minute, is24Hour).show();
                }
            }
        }, year, month, day).show();
    }

    public interface OnDatePickerListener {
        void onDate(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnTimePickerListener {
        void onTime(TimePicker view, int hour, int minute);
    }
}
