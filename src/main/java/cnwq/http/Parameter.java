/*
 * An insertion-ordered map of request parameters that skips null or empty values; numbers are
 * stored as their decimal text.
 */
package cnwq.http;

import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * description:请求参数的容器，支持非空的参数放入
 */
public class Parameter extends LinkedHashMap<String,String> {

    public String put(String key,long value){
        return put(key,""+value);
    }

    public String put(String key, double value) {
        return put(key,""+value);
    }

    @Override
    public String put(String key, String value) {
        // A skipped value returns itself, not any earlier mapping.
        return !TextUtils.isEmpty(value) ? super.put(key,value) : value;
    }
}
