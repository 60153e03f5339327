/*
 * Keeps a process-wide static store of values. Each key maps either to a direct value or to an
 * inner HashMap keyed by a second key. get reads a value and leaves it in place, while consume
 * removes it as it reads it, so a value can be taken only once.
 */
package com.l1512.frame.enter;

import java.util.HashMap;
import java.util.Map;

public class CacheValue {

	private static final Map<String,Object> cacheValueMap=new HashMap<String,Object>();
	
	public static void push(String key,Object value){
		cacheValueMap.put(key, value);
	}
	
	/**
	 * If key1 already holds a direct value rather than a HashMap, the cast throws
	 * ClassCastException.
	 */
	public static <T> void push(String key1,String key2,Object value){
		Map<String,Object> object=(HashMap<String,Object>) cacheValueMap.get(key1);
		if(object==null){
			object=new HashMap<String,Object>();
			cacheValueMap.put(key1, object);
		}
		object.put(key2, value);
	}

	/**
	 * The cast is unchecked, so a wrong T only fails where the caller assigns the result.
	 */
	public static <T> T consume(String key){
		Object object=cacheValueMap.remove(key);
		return (T)object;
	}

    public static <T> T get(String key){
        Object object=cacheValueMap.get(key);
        return (T)object;
    }

    public static <T> T consume(String key1,String key2){
        Object object;
        Map<String,Object> map=(HashMap<String,Object>) cacheValueMap.get(key1);
        if(map==null){
            object=null;
        }else{
            object=map.remove(key2);
            // Drops the outer key once its inner map empties, so a later get(key1) returns null
            // instead of an empty map.
            if(map.size()==0)
                cacheValueMap.remove(key1);
        }
        return (T)object;
    }

    public static <T> T get(String key1,String key2){
        Map<String,Object> map=(HashMap<String,Object>) cacheValueMap.get(key1);
        return map==null?null:(T)map.get(key2);
    }

    public static void clearAll(){
        cacheValueMap.clear();
    }

    /**
     * Removes the whole entry for key1, including every inner value, and returns what was stored.
     */
    public static Object clear(String key1){
        return cacheValueMap.remove(key1);
    }

}
