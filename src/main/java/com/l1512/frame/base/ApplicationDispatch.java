/*
 * Performs one-time startup wiring for the app. init first initializes ActiveAndroid, then
 * reflectively calls init(Context) on the HuiToolCtx, HuiHttp, HuiImage and HuiCache singletons in
 * that order, and optionally calls DaoHuiDb's init with a session. onTerminate disposes
 * ActiveAndroid. The single instance is created lazily under a class lock.
 */
package com.l1512.frame.base;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.l1512.frame.enter.DaoHuiDb;
import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import de.greenrobot.dao.AbstractDaoSession;

import java.lang.reflect.Method;

public class ApplicationDispatch {

    private static ApplicationDispatch instance=null;

    private ApplicationDispatch(){}

    /**
     * Any reflective failure, whether a missing method, a denied access or an exception inside an
     * init, is rethrown as a RuntimeException whose cause is the original exception.
     */
    public void init(Context context,AbstractDaoSession ... daoSession){
        ActiveAndroid.initialize(context,true);
        try {
            Method method=HuiToolCtx.class.getDeclaredMethod("init",Context.class);
            // getDeclaredMethod also finds non-public methods, and setAccessible lets invoke call
            // them; DaoHuiDb.init, for one, is private.
            method.setAccessible(true);
            method.invoke(HuiToolCtx.getInstance(),context);
            method=HuiHttp.class.getDeclaredMethod("init",Context.class);
            method.setAccessible(true);
            method.invoke(HuiHttp.getInstance(),context);
            method=HuiImage.class.getDeclaredMethod("init",Context.class);
            method.setAccessible(true);
            method.invoke(HuiImage.getInstance(),context);
            method=HuiCache.class.getDeclaredMethod("init",Context.class);
            method.setAccessible(true);
            method.invoke(HuiCache.getInstance(),context);
            // Only the first session is used and any others are ignored; without one, DaoHuiDb
            // keeps a null session and every data method there fails when it dereferences it.
            if(daoSession!=null&&daoSession.length>0) {
                method = DaoHuiDb.class.getDeclaredMethod("init", Context.class, AbstractDaoSession.class);
                method.setAccessible(true);
                method.invoke(DaoHuiDb.getInstance(), context, daoSession[0]);
            }
        }catch (Exception e){
            throw new RuntimeException("",e);
        }
    }

    public static ApplicationDispatch instance(){
        if(instance == null){
            synchronized (ApplicationDispatch.class){
                if (instance == null){
                    instance = new ApplicationDispatch();
                }
            }
        }
        return instance;
    }

    public void onTerminate(){
        ActiveAndroid.dispose();
    }


}
