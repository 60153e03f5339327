/*
 * Daily sign-in screen: shows a month calendar grid padded with blank cells and marks the days the
 * user signed in. It also shows the month count, the points total and today's points. onResume
 * builds the grid and fetches the current sign-ins only when the user is logged in and that has
 * not happened yet. The sign button posts a sign-in, and its response updates the screen the same
 * way as the fetch.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.Sign;
import cc.md.bean.SignScore;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.utils.SpannableUtils;
import cc.md.peregrine.login.LoginModuleActivity;

import cnwq.http.Parameter;
import cnwq.support.view.ToolBar;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.views.NoScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SignInActivity extends MiduActivity {

	private LinearLayout linerCalendar;
	private RelativeLayout relativeSign;
	private TextView tvSignOk;
	private TextView tvTodaySignScore;
	private TextView tvSignTotal;
	private TextView tvSignDayCount;
	private NoScrollGridView gridView;

	/**
	 * True once the grid is built and data requested while logged in; set back to false when
	 * logged out, so the next login reloads everything.
	 */
	private boolean isVisible = false;
	private SignInAdapter adapter;

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.sq_act_sinin);
		ToolBar tb = showToolbar("每日签到");
		tb.setRightText("商城");

		gridView = (NoScrollGridView) findViewById(R.id.gridview);
		gridView.setFocusable(false);
		relativeSign = (RelativeLayout) findViewById(R.id.liner_sign);
		linerCalendar = (LinearLayout) findViewById(R.id.liner_calendar);
		tvSignTotal = (TextView) findViewById(R.id.tv_signTotal);
		tvSignDayCount = (TextView) findViewById(R.id.tv_signDayCount);

		TextView tvSignToday = (TextView) findViewById(R.id.tv_signToday);

		tvTodaySignScore = (TextView) findViewById(R.id.tv_todaySignScore);
		tvSignOk = (TextView) findViewById(R.id.tv_signOk);
		// One listener serves all three clickable views and switches on the view id.
		tvSignOk.setOnClickListener(listener);
		relativeSign.setOnClickListener(listener);
		findViewById(R.id.tv_signAgreement).setOnClickListener(listener);

		SimpleDateFormat format = new SimpleDateFormat("yyyy - MM - dd", Locale.getDefault());//设置日期格式
		tvSignToday.setText(format.format(new Date()));

		tb.setToolBarListener(new ToolBar.OnToolBarListener() {
			@Override
			public void onBack() {
				finish();
			}

			@Override
			public void onFoward() {
				// The right-hand toolbar text opens GoodsScoreListActivity.
				startAction(GoodsScoreListActivity.class);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!isLogin()) {
			relativeSign.setVisibility(View.GONE);
			linerCalendar.setVisibility(View.GONE);
			tvTodaySignScore.setText("您还未登录, 点击签到赶紧登录吧!");
			isVisible = false;
		} else if (!isVisible) {
			tvTodaySignScore.setText(null);
			// The grid adapter is created here, before the request whose response calls updateSign
			// on it.
			setSignDate();
			getSignCurrent();
			relativeSign.setVisibility(View.VISIBLE);
			linerCalendar.setVisibility(View.VISIBLE);
			isVisible = true;
		}

	}

	/**
	 * 设置日期
	 */
	private void setSignDate() {
		// Number of days in the current month, for example 30 or 31.
		int day = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		ArrayList<Sign> data = new ArrayList<>();

		// --------------------------计算1号前空格
		int currDay = getIntDay();
		// Date.getDay counts Sunday as 0, so day 1 is preceded by that many blanks. For example, a
		// month starting on Wednesday (3) gets 3 blanks.
		if (currDay > 0) {
			for (int i = 0; i < currDay; i++)
				data.add(new Sign(""));
		}
		for (int i = 1; i <= day; i++)
			data.add(new Sign("" + i));

		// --------------------------计算最后一天后面空格
		int lastSize = 7 - getLastDay();
		// Adds lastSize-1 blanks, which is 6 minus the last day's weekday, so the final row is
		// filled through Saturday. A last day on Thursday (4) gives 2 blanks, Saturday (6) gives
		// none and Sunday (0) gives 6.
		if (lastSize > 0) {
			for (int i = 0; i < lastSize - 1; i++)
				data.add(new Sign(""));
		}

		adapter = new SignInAdapter(this, data);
		gridView.setAdapter(adapter);
	}

	/**
	 * 得到1号是星期几
	 */
	private int getIntDay() {
		Calendar calendar = Calendar.getInstance();
		// Moves to the 1st of the current month, keeping the year, month and time of day.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		Date date = calendar.getTime();
		//noinspection deprecation
		return date.getDay();
	}

	/**
	 * 得到最后一天是星期几
	 */
	private int getLastDay() {
		Calendar calendar = Calendar.getInstance();
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Moves to the month's final day so its weekday can be read.
		calendar.set(Calendar.DAY_OF_MONTH, maxDay);
		//noinspection deprecation
		return calendar.getTime().getDay();
	}

	private void getSignCurrent() {
		httpPost("user/signinCurrent", new Parameter(), new FastRequest<SignScore>() {
			@Override
			public void onResponse(RespEntity<SignScore> respEntity) {
				updateSign(respEntity.getResult());
			}
		});
	}

	/**
	 * Turns each record's createtime into its day of the month as a string, such as "7", which
	 * matches the day labels of the grid cells. Records that fail to parse are skipped after
	 * printing the stack trace.
	 */
	private void updateSign(SignScore bean) {
		ArrayList<String> signList = new ArrayList<>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		for (Sign s : bean.list) {
			try {
				String key = "" + sdf.parse(s.createtime).getDate();
				signList.add(key);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		adapter.setSignList(signList);
		adapter.notifyDataSetChanged();

		tvSignDayCount.setText("本月签到天数" + bean.list.size() + "天");

		tvSignTotal.setText(String.valueOf(bean.total));

		final String format = "本月签到天数 %s 天";
		// The coloured span covers the two characters after the prefix, which is both digits when
		// the count is, say, 12.
		int prefixLength = "本月签到天数 ".length();

		tvSignDayCount.setText(SpannableUtils.getForegroundColorSpan(String.format(format, bean.list.size()),
				getResources().getColor(R.color.primary_tool_bar), prefixLength, prefixLength + 2));

		// A positive today value means today's points were already earned, so the button is
		// relabelled and made unclickable.
		if (0 < bean.today) {
			tvTodaySignScore.setText("今日签到已获得" + bean.today + "分");
			tvSignOk.setText("已签到");
			tvSignOk.setClickable(false);
		}

	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_signOk:
					// Logged-out users go to the login screen; isVisible is false then, so
					// onResume loads the calendar when they return.
					if (!isLogin())
						startAction(LoginModuleActivity.class);
					else
						httpPost("user/signin", new Parameter(), new FastRequest<SignScore>() {
							@Override
							public void onResponse(RespEntity<SignScore> respEntity) {
								// The sign-in response has the same shape as the current-status
								// fetch, so the same update refreshes the grid and counters.
								updateSign(respEntity.getResult());
							}
						});
					break;
				case R.id.tv_signAgreement:
					startActivity(SignWebActivity.class);
					break;
				case R.id.liner_sign:
					// Tapping the points area opens the points history screen.
					startAction(ScoreHistoryActivity.class);
					break;
			}
		}
	};
}
