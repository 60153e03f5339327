/*
 * Builds a dialog with a date picker and a time picker from one inflated layout, and writes the
 * chosen moment into the TextView given at construction. The constructor inflates the layout, sets
 * both pickers to now and blocks earlier dates. Each call to show puts that same layout into a new
 * AlertDialog. Confirming formats the picker values with FORMAT, which setDateFormatTemplate can
 * replace, while getDate reads the pickers directly with a fixed full pattern.
 */
package cnwq.support.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import midu.com.applibrary.R;

/**
 * 日期选择器
 * 
 */
@SuppressWarnings("deprecation")
public class DatePickerView implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	/**
	 * 日期格式化器
	 */
	private  SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

	/**
	 * 日期时间选择器
	 */
	private DatePicker datePicker;
	private TimePicker timePicker;
	/**
	 * 日期事件监听器
	 */
	private OnDatePickerListener onDatePickerListener;
	/**
	 * 控制日期返回的字符串
	 */
	private String strDate;
	/**
	 * 日期时间布局
	 */
	private View dateTimeLayout;

	/**
	 *是否为24小时
	 */
    private boolean is24Hour=false;
	private Activity activity;
	private TextView textView;
	/**
	 * The two-argument form uses a 12-hour clock.
	 */
	public DatePickerView(Activity context, TextView text) {
		this(context, text, false);
	}

	/**
	 * 日期时间选择器构造函数，初始化日期为当前系统时间
	 *
	 * @param context
	 *            上下文
	 */
	public DatePickerView(Activity context, TextView text, boolean is24Hour) {
		activity = context;
		this.textView=text;
		this.is24Hour=is24Hour;
		initDatePicker();
	}

	/**
	 * Called once from the constructor, so the pickers and their starting values exist before show
	 * or any hide method uses them.
	 */
	private void initDatePicker() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy",
				Locale.getDefault());
		sdf.format(new Date());
		Calendar c = new GregorianCalendar();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) ;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour=c.get(c.HOUR_OF_DAY);
		int minute=c.get(c.MINUTE);
		// The layout is inflated with no parent; show attaches it to each dialog.
		dateTimeLayout = View.inflate(activity, R.layout.date_picker_layout, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datePicker);
		  timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timePicker);
		// The minimum is the current instant, so days before the one the object was built on
		// cannot be picked. The month from Calendar is zero-based, the same convention
		// DatePicker.init expects, so no offset is applied.
		datePicker.setMinDate(c.getTime().getTime());
		datePicker.init(year, month, day, this);
        timePicker.setIs24HourView(is24Hour);
		timePicker.setOnTimeChangedListener(this);
	}
   public void datePickerHide(){
	   datePicker.setVisibility(View.GONE);
   }
	/**
	 * Unlike datePickerHide, this returns the instance so calls can be chained before show.
	 */
	public DatePickerView timePickerHide(){
		timePicker.setVisibility(View.GONE);
		return this;
	}
	/**
	 * 设置时间
	 *
	 * @param year
	 * @param month
	 * @param day
	 */
	private void setDate(int year, int month, int day,int hour,int minute) {
		// The calendar starts at now and only year through minute are set, so seconds come from
		// the clock; the default pattern drops them.
		Calendar c = new GregorianCalendar();
		  c.set(year, month, day,hour,minute);
		strDate = FORMAT.format(c.getTime());
	}

	/**
	 * 获取日期，完整日期时间
	 */
	public String getDate() {
		// Seconds come from the current clock, not the pickers: picking 14:05 while the clock
		// reads 10:20:37 yields a time ending in "14:05:37".
		Calendar c = new GregorianCalendar();
		c.set(datePicker.getYear(),
				datePicker.getMonth(),
				datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		SimpleDateFormat sdft = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sdft.format(c.getTime());
	}
	/**
	 * This affects only the text written on confirm, not getDate, and applies to confirms after
	 * the call.
	 */
	public DatePickerView setDateFormatTemplate(String format){
		FORMAT=new SimpleDateFormat(format, Locale.getDefault());
		return this;
	}

	/**
	 * The same layout is reused on every call; it is detached from any parent left by an earlier
	 * dialog before it is attached again.
	 */
	public DatePickerView show() {
		if (dateTimeLayout.getParent() != null) {
			((ViewGroup) dateTimeLayout.getParent()).removeView(dateTimeLayout);
		}
		new AlertDialog.Builder(activity).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {
						// The pickers are read at click time, so the text reflects whatever is
						// showing when the button is pressed.
						setDate(datePicker.getYear(),
								datePicker.getMonth(),
								datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						textView.setText(strDate);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {
					}
				}).show();
		return this;
	}



	@Override
	public void onTimeChanged(TimePicker view, int hour, int minute) {
	}
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	}
	/**
	 * 日期时间事件监听接口
	 */
	public interface OnDatePickerListener {

		void onChanged();
	}
}
