/*
 * Builds a pop-up picker with day, hour and minute wheels and writes the chosen value into a
 * caller-supplied TextView when the window closes. The constructor inflates the layout and fills
 * the minute wheel. initDaySpinner and initHourSpinner then load the day list and the hour range;
 * the getters and show read the displayed-values arrays these methods set. Day labels and the
 * parallel dayDates array share one index, the day wheel's value, which getFormatDate uses to get
 * the year. Output strings come from the displayed labels, not from the numeric wheel values.
 */
package cc.md.peregrine.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cc.md.peregrine.R;

import cnwq.window.AppWindow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class ServiceDatePickerView implements TimePicker.OnTimeChangedListener{


    private Activity activity;
    private View dateTimeLayout;
    private NumberPicker day_spinner;
    private NumberPicker hour_spinner;
    private NumberPicker minute_spinner;
    private String strDate;
    /**
     * Used only by setDate; setDateFormatTemplate replaces it with a new pattern.
     */
    private SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
    private boolean is24Hour = true;
    private TextView textView;
    /**
     * Dates parallel to the day wheel labels: entry i is i+1 days after the start date given to
     * initDaySpinner. It stays null until that method parses its date successfully.
     */
    private Date[] dayDates;
    /**
     * 初始化各个视图。
     */

    public ServiceDatePickerView(Activity activity, TextView textView, boolean is24Hour) {
        this.activity = activity;
        this.textView = textView;
        this.is24Hour = is24Hour;
        initDatePicker();
    }

    public ServiceDatePickerView(Activity activity, TextView textView) {
        this(activity, textView, true);
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday (DAY_OF_WEEK 1) and index 6
     * is Saturday (DAY_OF_WEEK 7).
     */
    private static final String[] WEEKS = {"周日", "星期一", "星期二", "星期三", "星期四", "星期五", "周六"};

    private void initDatePicker() {

        Calendar c = new GregorianCalendar();
        int YEAR = c.get(Calendar.YEAR); // 获取当前年份
        int MONTH = c.get(Calendar.MONTH);// 获取当前月份
        int DAY = c.get(Calendar.DATE);// 获取当前月份的日期号码
        int HOUR = c.get(Calendar.HOUR_OF_DAY);
        int MINUTE = c.get(Calendar.MINUTE);

        // Inflated with no parent; show detaches it from any earlier parent before it is placed in
        // a new window.
        dateTimeLayout = View.inflate(activity, R.layout.service_date_picker_layout, null);
        day_spinner = (NumberPicker) dateTimeLayout.findViewById(R.id.day_picker);
        //时分
        hour_spinner = (NumberPicker) dateTimeLayout.findViewById(R.id.hour_spinner);
        minute_spinner = (NumberPicker) dateTimeLayout.findViewById(R.id.minute_spinner);
        initMinuteSpinner();
    }

    public void initHourSpinner(String startTime, String endTime){
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
            // The hour is the text before the first colon, so "08:30" gives 8 and "18:00" gives
            // 18; minutes are ignored and both end hours are included. A string without a colon
            // makes indexOf return -1, so substring throws.
            int start = Integer.parseInt(startTime.substring(0, startTime.indexOf(":")));

            int end = Integer.parseInt(endTime.substring(0, endTime.indexOf(":")));
            // When start is after end, nothing is changed and the wheel keeps its earlier range
            // and labels.
            if (start <= end){
                List<String> ls=new ArrayList<>();
                for (int i=start;i<=end;i++){
                    // Labels are padded to two digits, so start 8 and end 11 give "08", "09",
                    // "10", "11" at wheel values 0 to 3.
                    if (i>=10){
                        ls.add(i+"");
                    }else {
                        ls.add("0"+i);
                    }
                }
                String[] hours=ls.toArray(new String[0]);
                // Old displayed values are cleared first and the new ones are set after the max
                // value, so the array length always matches the range 0..length-1.
                hour_spinner.setDisplayedValues(null);
                hour_spinner.setMinValue(0);
                hour_spinner.setMaxValue(hours.length - 1);
                hour_spinner.setDisplayedValues(hours);
                hour_spinner.setWrapSelectorWheel(false);
            }

        }
    }

    /**
     * The 60 labels run from "00" to "59", so each wheel value equals the minute it shows.
     */
    private void initMinuteSpinner(){
        String minutes[] = new String[60];
        for (int j = 0; j < minutes.length; j++) {
            if (j>=10){
                minutes[j] = j + "";
            }else {
                minutes[j]  = "0" + j ;
            }
        }
        minute_spinner.setMinValue(0);
        minute_spinner.setMaxValue(minutes.length - 1);
        minute_spinner.setDisplayedValues(minutes);
        minute_spinner.setWrapSelectorWheel(false);
    }

    public void initDaySpinner(String today, int dateLength){
        if (!TextUtils.isEmpty(today) && dateLength > 0){
            Date toDate = null;
            try {
                // On a parse failure the method logs and returns, leaving both the wheel and
                // dayDates unchanged.
                toDate = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).parse(today);
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
            DateFormat df = new SimpleDateFormat("MM月dd日",Locale.getDefault());
            String days[] = new String[dateLength];
            Date dates[] = new Date[dateLength];
            Calendar c = Calendar.getInstance();
            c.setTime(toDate);
            for (int i = 0; i < days.length; i++) {
                // The calendar advances before the first label is made, so the list runs from the
                // day after the start date up to dateLength days after it. For example, dateLength
                // 3 gives three entries, from 1 to 3 days later.
                c.add(Calendar.DATE, 1);
                // Each label is month and day as "MM月dd日" (six characters), then a space and the
                // weekday name. getFormatDate relies on that six-character prefix.
                days[i] = df.format(c.getTime()) + " "+getWeek(c);
                // Calendar.getTime returns a new Date on each call, so each entry keeps its own
                // day even though c is advanced again.
                dates[i] = c.getTime();
            }
            dayDates = dates;

            day_spinner.setMinValue(0);
            day_spinner.setMaxValue(days.length - 1);
            day_spinner.setDisplayedValues(days);
            day_spinner.setWrapSelectorWheel(false);

        }
    }



    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    }

    public String getCurrentHour() {
        // Returns the label, not a number. For example, with the range starting at 8 and wheel
        // value 1, the result is "09".
        return hour_spinner.getDisplayedValues()[hour_spinner.getValue()];
    }

    public String getCurrentMinute() {
        return minute_spinner.getDisplayedValues()[minute_spinner.getValue()];
    }

    public String getCurrentDay() {
      return day_spinner.getDisplayedValues()[day_spinner.getValue()];
    }

    /**
     * The year is taken from the chosen day of the list built by initDaySpinner, so a list
     * crossing New Year gets the right year for the later days.
     */
    public String getFormatDate(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy",Locale.getDefault());
        // The year of the selected entry is joined with the label's month and day and the chosen
        // hour and minute into "yyyy年MM月dd日HH:mm". That text is then reformatted as "yyyy-MM-dd
        // HH:mm:ss", with seconds always 00. On a parse failure the method returns null.
        String date=df.format(dayDates[day_spinner.getValue()]);
        String md=day_spinner.getDisplayedValues()[day_spinner.getValue()].substring(0,6);
        String hm=getCurrentHour()+":"+getCurrentMinute();
        String text=date+"年"+md+hm;
        Date dd = null;
        String s=null;
        try {
            dd = new SimpleDateFormat("yyyy年MM月dd日HH:mm",Locale.getDefault()).parse(text);
            s= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(dd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }


    /**
     * 获取星期
     */
    public String getWeek(Calendar calendar) {
        String s=null;
        try{
            // DAY_OF_WEEK runs from 1 to 7, so week falls in 0 to 6; the catch falls back to index
            // 0.
            int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            s=WEEKS[week];
        }catch (Exception e){
            e.printStackTrace();
            s=WEEKS[0];
        }
        return s;
    }

    private void setDate(int year, int month, int day, int hour, int minute) {
        Calendar c = new GregorianCalendar();
        // The month is zero-based, as Calendar.set expects, and seconds keep their current value.
        c.set(year, month, day, hour, minute);
        strDate = FORMAT.format(c.getTime());
    }

    /**
     * Returns this so it can be chained; it affects only the text setDate builds.
     */
    public ServiceDatePickerView setDateFormatTemplate(String template) {
        FORMAT = new SimpleDateFormat(template,Locale.getDefault());
        return this;
    }

    public void show() {
        // A view can have only one parent, so it is removed from the previous window's container
        // before being given to a new AppWindow.
        if (dateTimeLayout.getParent() != null) {
            ((ViewGroup) dateTimeLayout.getParent()).removeView(dateTimeLayout);
        }
        AppWindow window = new AppWindow(activity, dateTimeLayout);
        window.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The text written on dismissal is the day label, a space, and the hour and minute
                // labels, for example "MM月dd日 weekday HH:mm", with no year.
                String text= getCurrentDay()+" "+getCurrentHour()+":"+getCurrentMinute();
                textView.setText(text);
            }
        });
        window.show();

    }
}
