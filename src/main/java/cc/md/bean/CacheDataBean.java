/*
 * ActiveAndroid row of table "CacheData" that stores one string value under a string key; a value
 * is read with getValue and replaced with setValue before saving.
 */
package cc.md.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A cached JSON value under a key (CacheDataHelper).
 */
@Table(name = "CacheData")
public class CacheDataBean extends Model {

    @Column(name = "key")
    private String key;
    @Column(name = "value")
    private String value;

    /**
     * ActiveAndroid builds rows through this no-argument constructor when it loads them.
     */
    public CacheDataBean() {
    }

    public CacheDataBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
