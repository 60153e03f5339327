/*
 * Provides an HttpCallback base that can switch on the daisy setting through its constructor and
 * filters failure handling by error code.
 */
package cc.md.base.http;

import android.app.Activity;

import cc.md.peregrine.login.LoginModuleActivity;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.excption.CodeException;

public abstract class FastRequest<T> extends HttpCallback<T> {

    private Class<? extends Activity> loginCls = LoginModuleActivity.class;

    public FastRequest() {
    }

    public FastRequest(boolean daisyEnable) {
        setDaisyEnable(daisyEnable);
    }

    public void setLoginCls(Class<? extends Activity> loginCls) {
        this.loginCls = loginCls;
    }

    @Override
    public void handlerFailed(CodeException e) {
        //如果是-1 是需要登陆的
        if (e.getCode() == -1) return;
        super.handlerFailed(e);
    }
}
