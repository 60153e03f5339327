/*
 * Supplies one shared helper behind the Factory interface for app-wide tasks: resource colors,
 * connectivity, package info, screen metrics and unit conversion, dialing, a single named
 * SharedPreferences file, toasts and serialized objects in private storage. instance stores the
 * passed Context on the one object and returns it, so every later call uses whichever Context was
 * passed most recently. The toast is static and shared by both showMessage overloads under lock,
 * and clear drops it so the next show builds a new one.
 */
package cnwq.app.listenerImpl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import cnwq.app.listener.Factory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * description：默认Factory的实现
 */
public class Root implements Factory {

    /**
     * The only instance; the constructor is private, so callers always reach it through instance.
     */
    private static final Root IMPL = new Root();
    /**
     * Serializes creating and reusing the shared toast across both showMessage overloads.
     */
    private static final Object lock = new Object();
    /**
     * Name of the one preferences file that every put, get and remove reaches through getPres.
     */
    private static final String preferenceName = "sharePresAndroidFerrari";
    /**
     * Static, so one Toast is shared by all callers; a new message rewrites this toast's text and
     * duration instead of creating another.
     */
    private static Toast toast;

    private Context context;

    private Root() {}

    /**
     * Overwrites the context on the shared instance and returns it, so instance can hand back the
     * same object.
     */
    private Root create(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Each call replaces the context for everyone holding the instance, not just this caller.
     */
    public static Root instance(Context context) {
        return IMPL.create(context);
    }

    @Override
    public void clear() {
        // Only releases the reference; the next show call creates a fresh Toast from the current
        // context.
        toast = null;
    }

    @Override
    public int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which the null check maps
        // to false.
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public String getVersionName() {
        // Looks up this app's own package; on NameNotFoundException the result stays null.
        String versionName = null;
        try {
            PackageInfo pkInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pkInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public int getVersionCode() {
        // Returned unchanged as -1 when the package lookup fails.
        int versionCode = -1;
        try {
            PackageInfo pkInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pkInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public String getPackageName() {
        // Reads packageName from this app's own PackageInfo; null if the lookup fails.
        String packageName = null;
        try {
            PackageInfo pkInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = pkInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    @Override
    public DisplayMetrics getMetrics() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm;
    }

    @Override
    public int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    @Override
    public int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    @Override
    public int dp2px(float dp) {
        // applyDimension multiplies dp by the display density and the cast truncates, e.g. 1.3dp
        // at density 1.5 gives 1.95, returned as 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public int px2dp(float px) {
        // Divides by density and truncates toward zero, e.g. 100px at density 3.0 gives 33.33,
        // returned as 33.
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void callPhone(String phoneNumber) {
        // Null or empty numbers do nothing; the number is trimmed before building the tel: URI,
        // and ACTION_DIAL only opens the dialer with it filled in.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
            context.startActivity(intent);
        }
    }

    @Override
    public boolean putPreStr(String key, String value) {
        SharedPreferences sharedPreferences = getPres();
        // commit writes synchronously and returns whether the write succeeded; the other put
        // methods and remove do the same.
        return sharedPreferences.edit().putString(key, value).commit();
    }

    @Override
    public String getPreStr(String key) {
        SharedPreferences sharedPreferences = getPres();
        // Returns null when the key is absent.
        String str = sharedPreferences.getString(key, null);
        return str;
    }

    @Override
    public boolean putPresInt(String key, int value) {
        SharedPreferences sharedPreferences = getPres();
        return sharedPreferences.edit().putInt(key, value).commit();
    }

    @Override
    public int getPresInt(String key) {
        SharedPreferences sharedPreferences = getPres();
        // -1 is returned both for a missing key and for a stored -1, so the two cannot be told
        // apart; the long and float getters behave the same way.
        int ret = sharedPreferences.getInt(key, -1);
        return ret;
    }

    @Override
    public boolean putPresLong(String key, long value) {
        SharedPreferences sharedPreferences = getPres();
        return sharedPreferences.edit().putLong(key, value).commit();
    }

    @Override
    public long getPresLong(String key) {
        SharedPreferences sharedPreferences = getPres();
        long ret = sharedPreferences.getLong(key, -1);
        return ret;
    }

    @Override
    public boolean putPresFloat(String key, float value) {
        SharedPreferences sharedPreferences = getPres();
        return sharedPreferences.edit().putFloat(key, value).commit();
    }

    @Override
    public float getPresFloat(String key) {
        SharedPreferences sharedPreferences = getPres();
        float ret = sharedPreferences.getFloat(key, -1);
        return ret;
    }

    @Override
    public boolean putPresBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = getPres();
        return sharedPreferences.edit().putBoolean(key, value).commit();
    }

    @Override
    public boolean getPresBoolean(String key) {
        SharedPreferences sharedPreferences = getPres();
        // A missing key reads as false.
        boolean ret = sharedPreferences.getBoolean(key, false);
        return ret;
    }

    @Override
    public boolean remove(String key) {
        SharedPreferences sharedPreferences = getPres();
        return sharedPreferences.edit().remove(key).commit();
    }

    public SharedPreferences getPres() {
        // Opens the same private file on every call, using the current context.
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    @Override
    public void show(@StringRes int resId) {
        showMessage(resId, Toast.LENGTH_SHORT);
    }

    @Override
    public void show(@StringRes int resId, int duration) {
        showMessage(resId, duration);
    }

    @Override
    public void show(String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void show(String msg, int duration) {
        showMessage(msg, duration);
    }

    /**
     * Under the lock, the first call creates the toast and later calls update its text and
     * duration before showing it, so quick successive messages reuse one toast.
     */
    private void showMessage(@StringRes int resId, int duration) {
        synchronized (lock) {
            if (toast == null) {
                toast = Toast.makeText(context, resId, duration);
            } else {
                toast.setText(resId);
                toast.setDuration(duration);
            }
            toast.show();
        }
    }

    private void showMessage(String msg, int duration) {
        synchronized (lock) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, duration);
            } else {
                toast.setText(msg);
                toast.setDuration(duration);
            }
            toast.show();
        }
    }

    @Override
    public void writeObjToFile(String fileName, Object obj) {
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file; failures, such as an object that is not
            // Serializable, are only printed, and the caller gets no result.
            FileOutputStream fos = context.openFileOutput(fileName, context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the underlying file stream.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public <T> T readObjToFile(String fileName) {
        T data = null;
        ObjectInputStream ois = null;
        try {
            FileInputStream fis = context.openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
            // assignment, not here.
            data = (T) ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Every failure path leaves data null, so callers cannot tell a missing file from a
            // corrupt one.
            data = null;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    @Override
    public boolean deleteFile(String fileName) {
        // Returns false when the file does not exist or cannot be deleted.
        return context.deleteFile(fileName);
    }
}
