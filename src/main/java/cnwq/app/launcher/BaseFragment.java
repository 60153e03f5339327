/*
 * Base fragment that inflates its layout once and reuses that root view when the fragment's view
 * is recreated. It runs onViewInit and onFragmentCreated once per creation cycle and calls
 * onUserVisible at most once, from onActivityCreated or setUserVisibleHint, whichever comes later.
 * mCreated gates the one-time setup and is reset in onDestroy. mFirst_visible gates onUserVisible
 * and is never reset.
 */
package cnwq.app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment的继承超类
 *
 */
@SuppressWarnings("unchecked")
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	private static final String BUG = "BaseFragment";
	private View rootView;
	private boolean mCreated = false;
	private boolean mFirst_visible = true;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(BUG, "onCreateView...");
		// Reusing rootView keeps the inflated views across onDestroyView and onCreateView;
		// onDestroyView detaches it so it can go into the new container.
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutID(), container, false);
		}
		return rootView;
	}

	@Override
	public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs only while mCreated is false, i.e. for the first view after creation or after
		// onDestroy, not for a reused rootView.
		if (!mCreated) onViewInit();
	}

	@Override
	public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mCreated) onFragmentCreated();
		// Set after onFragmentCreated so both one-time callbacks stay suppressed until onDestroy
		// resets it.
		mCreated = true;
		// getUserVisibleHint is true for a fragment that was never given a hint, so a plain
		// fragment gets onUserVisible here.
		if (mFirst_visible && getUserVisibleHint()) {
			onUserVisible();
			mFirst_visible = false;
		}
	}

	/**
	 * 开启新的{@link Activity}
	 * @param cls 目标{@link Activity}
	 */
	public void startAction(Class<? extends Activity> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	/**
	 * 查找{@link View}
	 * @param id
	 * @param <V>
	 * @return
	 */
	public <V extends View> V findView(int id) {
		// getView() is null before onCreateView returns and after onDestroyView, so call this only
		// between them; the cast is unchecked, so a wrong V fails where the result is assigned.
		return (V) getView().findViewById(id);
	}

	/**
	 * 查找{@link View}并设置监听.
	 * @param id
	 * @param <V>
	 * @return
	 */
	public <V extends View> V findViewListener(int id) {
		// Returns null without registering anything when the id is not found.
		V v = (V) getView().findViewById(id);
		if (v != null)
			v.setOnClickListener(this);
		return v;
	}

	/**
	 * 设置视图的监听,该监听的回调为 {@link #onClick(View)}.
	 * @param views
	 */
	public void setViewListeners(View[] views) {
		if (views != null && views.length > 0) {
			for (View v : views) {
				if (v != null)
					v.setOnClickListener(this);
			}
		}
	}

	/**
	 * 点击回调.
	 * @param v
	 */
	public void onClick(View v) {}

	@Override
	public void onDestroyView() {
		// rootView is kept for reuse, so it is removed from its old parent here; this assumes it
		// is still attached.
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//重置状态，再次创建时重新执行onViewInit和onFragmentCreated。
		mCreated = false;
		// Dropping the cached view makes the next onCreateView inflate a fresh layout.
		rootView = null;
	}

	public void onUserVisible() {}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// onUserVisible fires at most once per instance, and only after onActivityCreated. A
		// visible hint arriving earlier is applied in onActivityCreated.
		if (mFirst_visible && mCreated && isVisibleToUser) {
			onUserVisible();
			mFirst_visible = false;
		}
	}

	/**
	 * 在这里实现Fragment数据的加载.
	 */
	public abstract void onFragmentCreated();

	/**
	 * 获取设置的布局.
	 * @return
	 */
	public abstract int getLayoutID();

	/**
	 * 当activity回调Fragment时的回调.
	 * @param data 传递过来的数据.
	 */
	public void onFragmentCallback(Object data) {}

	/**
	 * 在这里实现findViewById(R.id.?)
	 */
	public abstract void onViewInit();

	public LayoutInflater getInflater() {
		return LayoutInflater.from(getActivity());
	}
}
