/*
 * Holds the app-wide state that every screen shares. onCreate starts the framework dispatcher
 * once, and onTerminate shuts it down. Login stores the user, which is read back through
 * getUser_2, and the last location is kept here for any screen to read.
 */
package cc.md;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.l1512.frame.base.ApplicationDispatch;

import cc.md.bean.User;

/**
 * The application: starts the framework and holds the logged-in user and the last location.
 */
public class App extends Application {

    /**
     * Last successful location, written by YYMainActivity's location listener.
     */
    public BDLocation bdLocation;

    /**
     * Null while no one is logged in; setUser stores it and clear sets it back to null.
     */
    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationDispatch.instance().init(this);
    }

    @Override
    public void onTerminate() {
        // The framework is shut down before the Application's own onTerminate runs.
        ApplicationDispatch.instance().onTerminate();
        super.onTerminate();
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The logged-in user, or null.
     */
    public User getUser_2() {
        return user;
    }

    /**
     * Forgets the logged-in user (logout).
     */
    public void clear() {
        user = null;
    }

    public BDLocation getBDLocation() {
        return bdLocation;
    }
}
