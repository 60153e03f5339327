/*
 * Observer that, after watch registers it on a server, receives each map sent by setData and
 * passes the obj entry to its WatchBack only when the key entry matches its own key, ignoring
 * case.
 */
package com.l1512.frame.enter.lib;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 *activity 通信的 观察者
 */
public class ActivityWatch implements Observer {

    String key;
    WatchBack watchBack;

    @Override
    public void update(Observable o, Object arg) {
        Map<String,Object> map = (Map<String, Object>) arg;
        // key is set by watch, so watch must be called before any update arrives.
        if (key.equalsIgnoreCase(map.get("key").toString())) {
            if(watchBack!=null){
                watchBack.receive(map.get("obj"));
            }
        }
    }

    public ActivityWatch watch(ActivityDataServer dataserver, String key,WatchBack watchBack){
        this.key = key;
        this.watchBack = watchBack;
        dataserver.addObserver(this);
        return this;
    }

    public interface WatchBack<T>{
        public void receive(T obj);
    }

}
