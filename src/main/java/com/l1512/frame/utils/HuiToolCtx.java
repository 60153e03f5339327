/*
 * Singleton of Android helpers that work from one stored Context and screen size: they launch
 * intents for mail, SMS, links, dialing and sharing, send texts directly, cache SharedPreferences
 * and their editors, read device and network state, size views and layout params from the screen
 * width, and open date and time pickers that write into a TextView. Instance methods read the
 * context field, so it must be set through init before they run; the keyboard and display-metrics
 * helpers cast it to Activity. The display metrics and aspect ratio are held in static caches, and
 * the static helpers need no instance.
 */
package com.l1512.frame.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

public class HuiToolCtx {
	/**
	 * Created lazily by getInstance; each caller shares it and its cached prefs and editors.
	 */
	private static HuiToolCtx instance = null;
	private int screenWidth;
	private int screenHeight;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Holds one editor per preferences file name, filled on first request by getEditorByName.
	 */
	private final Map<String, SharedPreferences.Editor> editors = new HashMap<String, SharedPreferences.Editor>();
	private static DisplayMetrics dm = null;
	private static float scale = 0.0F;

	private HuiToolCtx() {
	}

	private Context getContext() {
		return context;
	}

	/**
	 * Captures the context and its pixel size at call time; the stored width and height are not
	 * updated later, for example after rotation.
	 */
	private void init(Context context) {
		this.context = context;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Double-checked lazy creation under the class lock; the returned object has no context until
	 * init has run.
	 */
	public static HuiToolCtx getInstance() {
		if (instance == null) {
			synchronized (HuiToolCtx.class) {
				if (instance == null) {
					instance = new HuiToolCtx();
				}
			}
		}
		return instance;
	}

	/**
	 * Opens a messaging screen with the body filled in and no recipient; the user sends it.
	 */
	public void sendMsg(String content) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("sms_body", content);
		intent.setType("vnd.android-dir/mms-sms");
		this.context.startActivity(intent);
	}

	public void sendEmail(String account, String title, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String[] tos = { account };
		intent.putExtra(Intent.EXTRA_EMAIL, tos);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.setType("text/plain");
		// Wraps the intent in a chooser so the user picks a mail client.
		this.context.startActivity(Intent.createChooser(intent, "Choose Email Client"));
	}

	public boolean sendUrl(String url, Activity context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		// Any failure, such as no activity able to handle the link, ends in false rather than an
		// exception.
		try {
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean sendTel(Context context, String tel) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		// The check looks for "tel" anywhere, so "123" becomes "tel:123" and "tel:123" is kept;
		// ACTION_DIAL only opens the dialer with the number.
		if (!tel.contains("tel")) {
			tel = "tel:" + tel;
		}
		try {
			intent.setData(Uri.parse(tel));
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Takes the same steps as sendTel: it prefixes "tel:" when absent and opens the dialer without
	 * placing the call.
	 */
	public boolean sendCall(Context context, String phone) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		if (!phone.contains("tel")) {
			phone = "tel:" + phone;
		}
		try {
			intent.setData(Uri.parse(phone));
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean sendSMS(String sms, String[] numbers) {
		try {
			// One PendingIntent is passed as the sent callback for every recipient.
			PendingIntent pi = PendingIntent.getBroadcast(this.context, 0, new Intent(), 0);
			SmsManager sm = SmsManager.getDefault();
			// Sends one message per number; an exception stops the loop and returns false, though
			// earlier numbers may already have been sent.
			for (String n : numbers) {
				sm.sendTextMessage(n, null, sms, pi, null);
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean sendSMS(String sms, List<String> phoneList) {
		try {
			PendingIntent pi = PendingIntent.getBroadcast(this.context, 0, new Intent(), 0);
			SmsManager sm = SmsManager.getDefault();
			for (String n : phoneList) {
				sm.sendTextMessage(n, null, sms, pi, null);
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 10 dips at density 3.0 give 30 px, truncated toward zero.
	 */
	public int getPxs(float dips) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
				this.context.getResources().getDisplayMetrics());
	}

	/**
	 * The unit is plain pixels, so this returns pxs unchanged.
	 */
	public int getDps(int pxs) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pxs,
				this.context.getResources().getDisplayMetrics());
	}

	public SharedPreferences getPrefsDefault() {
		// Lazily caches the private file "defaultPrefs" for later calls.
		if (this.prefs == null) {
			this.prefs = this.context.getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE);
		}
		return this.prefs;
	}

	/**
	 * Returns the preferences file with the given name. getPrefsDefault keeps its own cached
	 * field.
	 */
	public SharedPreferences getPrefsByName(String name) {
		return this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor getEditorDefault() {
		// The same editor is returned each time, so pending edits build up until the caller
		// commits or applies them.
		if (this.editor == null) {
			this.editor = getPrefsDefault().edit();
		}
		return this.editor;
	}

	/**
	 * Caches one editor per file name, kept apart from the editor of getEditorDefault.
	 */
	public SharedPreferences.Editor getEditorByName(String name) {
		SharedPreferences.Editor e = this.editors.get(name);
		if (e == null) {
			e = getPrefsByName(name).edit();
			this.editors.put(name, e);
		}
		return e;
	}

	public int getScreenWidth() {
		return this.screenWidth;
	}

	public int getScreenHeight() {
		return this.screenHeight;
	}

	public double getScale()
	{
		// The ratio lives in a static field and is reused once positive, e.g. 1080 by 1920 gives
		// 0.5625 from then on.
		if(scale>0) return scale;
		scale = (getScreenWidth() * 1.0f) / (getScreenHeight() * 1.0f);
		return scale;
	}

	public DisplayMetrics getDisplayMetrics() {
		// Static cache filled once from the default display; the context must be an Activity or
		// the cast fails.
		if (dm == null) {
			dm = new DisplayMetrics();
			((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		return dm;
	}

	public boolean isSdSupport() {
		boolean isSupport = false;
		// Creates an empty file in the external storage root, named with the current time in
		// milliseconds, then deletes it; the result is whether creation succeeded, and any
		// exception gives false.
		try {
			long times = System.currentTimeMillis();
			String fName = Environment.getExternalStorageDirectory().getPath() + "/" + times
					+ ".test";
			File file = new File(fName);
			isSupport = file.createNewFile();

			file.delete();
		} catch (Exception e) {
		}
		return isSupport;
	}

	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs an Activity context; nothing happens when no view has focus.
		if (imm.isActive()) {
			Activity activity = (Activity) this.context;
			View focusedView = activity.getCurrentFocus();
			if (focusedView != null)
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
	}

	protected void toggleEditText() {
		InputMethodManager imm = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Toggles: shows the keyboard if hidden, hides it if shown.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public String getDeviceId() {
		String id = getTelephonyManager().getDeviceId();
		// Falls back to ANDROID_ID when the telephony id is null or blank, and to fixed text if
		// that is null too.
		if ((id == null) || (id.trim().length() == 0)) {
			id = Settings.System.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (id == null) {
			id = "not any device id";
		}
		return id;
	}

	public String getDevicePhoneNumber() {
		String number = "";
		// Any exception gives the empty string; otherwise the value from getLine1Number, which may
		// be null, is returned.
		try {
			number = getTelephonyManager().getLine1Number();
			return number;
		} catch (Exception e) {
		}
		return number;
	}

	public String getDevicePhoneType() {
		// Returns the device model name.
		return Build.MODEL;
	}

	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public boolean isGPSSettingsOpen() {
		return ((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isGoogleMapVisibility() {
		try {
			// True only if the maps add-on class can be loaded at run time.
			Class.forName("com.google.android.maps.MapActivity");
			return true;
		} catch (ClassNotFoundException e) {
		}
		return false;
	}

	public void viewResetSizeByWidth(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		float density = getDisplayMetrics().density;
		// Converts the pixel width to dp, then scales it to a 320 dp-wide design: width 300 at
		// density 3.0 gives 100 dp, and on a 1080 px screen 100 * 1080 / 320 = 337 px.
		int dp1_width = (int) (width / density);
		int ratio_width = (int) (dp1_width * 1.0f * getScreenWidth() / 320);
		// The height keeps the width's factor: 150 * 337 / 300 gives 168 px.
		int ratio_height = (int) (height * (1.0f * ratio_width / width));
		lp.width = ratio_width;
		lp.height = ratio_height;
		view.setLayoutParams(lp);
	}

	public void viewResetSizeByWidth(View view) {
		// Before layout the view reports 0 by 0, which yields a size of 0 by 0.
		viewResetSizeByWidth(view, view.getWidth(), view.getHeight());
	}
	
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// Returns false when the context is null or there is no active network; otherwise
				// reports isAvailable of that network.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				// Reports isAvailable of the Wi-Fi entry, which is a different check from being
				// connected.
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static DatePickerDialog showDatedialog(Context context,final TextView btn){
		 // The picker opens on the current date taken from this calendar.
		 final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		 DatePickerDialog.OnDateSetListener mDateSetListener =
			        new DatePickerDialog.OnDateSetListener() {
			            
			            @Override
			            public void onDateSet(DatePicker view, int year, int monthOfYear,
		                        int dayOfMonth) {
			                /* 保存设置的时间 */
			                dateAndTime.set(Calendar.YEAR, year);
			                dateAndTime.set(Calendar.MONTH, monthOfYear);
			                dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			    
			                /* 设置TextView显示最新的时间 */
			                dateAndTime.setTimeInMillis(dateAndTime.getTime().getTime());
			                
			                int weekInt = dateAndTime.get(Calendar.DAY_OF_WEEK);
			                
			                // Month is zero-based, so it is incremented and padded: month index 2,
			                // day 5 give "-03-05".
			                String month = monthOfYear+1+"";
			                while(month.length()<2){
			                	month = '0'+month;
			                }
			                
			                String day = dayOfMonth+"";
			                while(day.length()<2){
			                	day = '0'+day;
			                }
			                // Writes year-month-day into the TextView; the returned dialog is
			                // already showing.
			                btn.setText(year + "-" + 
			                		month + "-"+
			                		day);
			            }
			        };
			        
			        
		DatePickerDialog dialog = new DatePickerDialog(context,
		        mDateSetListener,
		        dateAndTime.get(Calendar.YEAR),
		        dateAndTime.get(Calendar.MONTH),
		        dateAndTime.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		
		return dialog;
	 }
	public static TimePickerDialog showTimedialog(Context context,final TextView btn){
    	final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    	TimePickerDialog.OnTimeSetListener mTimeSetListener =
		        new TimePickerDialog.OnTimeSetListener() {
		     
		            @Override
		            public void onTimeSet(TimePicker view, int hourOfDay,
	                        int minute) {
		                /* 保存设置的时间 */
		            	dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
		    	        dateAndTime.set(Calendar.MINUTE, minute);  
		    			/* 设置TextView显示最新的时间 */
		                if (minute > 9) {
		                	btn.setText(hourOfDay + ":" + minute);
		                } else {
		                	btn.setText(hourOfDay + ":0" + minute);
		                }
		                
		 
		            }
		        };
    	// Opens at the current time in 24-hour mode.
    	TimePickerDialog dialog = new TimePickerDialog(context,
    			mTimeSetListener,
    	        dateAndTime.get(Calendar.HOUR_OF_DAY),
    	        dateAndTime.get(Calendar.MINUTE),
    	        true);
    	dialog.show();
    	
    	return dialog;
    }

	public ViewGroup.LayoutParams getLayoutParams(int col, int totalDevideDip, int per_w2h,
			int type) {
		int width = getScreenWidth();
		// The total gap in dips becomes pixels and is taken off the screen width before sharing
		// among col columns: 1080 px minus 20 dip at density 3.0 (60 px) over 3 columns gives 340
		// px, and a ratio of 2 gives a height of 170; col must not be zero.
		int h = getPxs(totalDevideDip );
		int w = (width - h) / col;
		int h1 = (int) (w * 1.0 / per_w2h);
		ViewGroup.LayoutParams ret = null;
		// Type 1 builds params for list and grid items; any other value builds LinearLayout
		// params.
		if(type==1){
			ret = new AbsListView.LayoutParams(w, h1);
		}else {
			ret = new LinearLayout.LayoutParams(w, h1);
		}
		return ret;
	}
	
	
	//分享消息
	public void shareMessage(String msg){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		// Sends the text directly, without a chooser.
		context.startActivity(intent);
	}

	/**
	 * Builds an explicit intent for the named package and activity without starting it.
	 */
	public static Intent getAppIntent(String pkgName,String actName){
		ComponentName cn = new ComponentName(pkgName, actName);
		Intent intent = new Intent();
		intent.setComponent(cn);
		return intent;
	}
}
