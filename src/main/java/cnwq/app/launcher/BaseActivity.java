/*
 * Binds this activity's views to itself through Finder and creates a LauncherImpl before handing
 * off to the subclass's onInstance. On destroy it clears Finder and releases the launcher, which
 * unregisters any receiver registered through it.
 */
package cnwq.app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cnwq.app.listener.LauncherListener;
import cnwq.app.listenerImpl.LauncherImpl;
import cnwq.window.Finder;

/**
 * 所有{@link Activity}的超类，子类直接实现{@link #onInstance(Bundle)}即可等同于{@link Activity#onCreate(Bundle)}
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
	private LauncherListener launcher;

	public LauncherListener getLauncher() {
		return launcher;
	}

	void buildFactory() {
		//绑定视图与监听器.
		Finder.binder(this, this);
		launcher = new LauncherImpl(this);
	}

	void destroyFactory() {
		Finder.clear();
		getLauncher().release();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onInstance so subclasses can use getLauncher() there; before this point
		// getLauncher() returns null.
		buildFactory();
		onInstance(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Depends on buildFactory having set launcher in onCreate.
		destroyFactory();
	}

	/**
	 * 子类在这里完成初始化，在{@link #onCreate(Bundle)}中被调用.
	 *
	 * @param savedInstanceState
	 */
	abstract public void onInstance(Bundle savedInstanceState);

	/**
	 * 重写这个方法实现view被点击.
	 *
	 * @param v 被点击的view.
	 */
	@Override
	public void onClick(View v) {}

	/**
	 * 开启一个新的{@link Activity}
	 *
	 * @param cls
	 */
	public void startAction(Class<? extends Activity> cls) {
		startActivity(new Intent(this, cls));
	}
}
