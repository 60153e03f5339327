/*
 * Keeps one named Observable per server name in a static map, created on first request, so pages
 * asking for the same name share it and can pass messages through it.
 */
package com.l1512.frame.enter.lib;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * activity 观察者的 大使馆 支持 页面之间传递 消息
 */

public class ActivityDataServer extends Observable {

    private static Map<String,ActivityDataServer> dataServerMaps = new HashMap<>();

    public static ActivityDataServer getDataServer(String server_name){
       ActivityDataServer dataserver =  dataServerMaps.get(server_name);
        if (dataserver==null) {
            dataserver = new ActivityDataServer();
            dataServerMaps.put(server_name,dataserver);
        }
        return dataserver;
    }

    /**
     * 注意数据的 判断
     */
    public void setData(String key,Object obj){
        // Observable only notifies while its changed flag is set, so this must precede
        // notifyObservers.
        setChanged();
        Map<String,Object> map = new HashMap<>();
        map.put("key",key);
        map.put("obj",obj);
        notifyObservers(map);
    }

}
