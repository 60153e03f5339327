/*
 * Wraps a greenDAO session as a lazily created singleton. Its private init, called reflectively by
 * ApplicationDispatch, has to run before any other method, because they all go through daoSession
 * or db. Most calls delegate to the session or to the DAO registered for an entity class.
 * excuteSql runs raw SQL and then clears the identity scope of the DAO for the table it touched.
 */
package com.l1512.frame.enter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScope;

import java.lang.reflect.Field;
import java.util.List;

public class DaoHuiDb {

    private static DaoHuiDb instance=null;

    private Context context;
    private AbstractDaoSession daoSession;
    private SQLiteDatabase db;

    private DaoHuiDb() { }

    private Context getContext() {
        return context;
    }

    private DaoHuiDb init(Context context, AbstractDaoSession daoSession){
        this.daoSession=daoSession;
        this.context=context;
        this.db=daoSession.getDatabase();
        return this;
    }

    public static DaoHuiDb getInstance(){
        if(instance == null){
            synchronized (DaoHuiDb.class){
                if (instance == null){
                    instance = new DaoHuiDb();
                }
            }
        }
        return instance;
    }

    public <T> long save(T t){
        return daoSession.insert(t);
    }

    public <T> void saveList(List<T> t){
        // A null or empty list does nothing; the DAO is picked from the first element's class, so
        // every element must belong to that entity.
        if(t==null||t.size()==0) return;
        AbstractDao dao=daoSession.getDao(t.get(0).getClass());
        dao.insertInTx(t);
    }

    public <T> List<T> findAll(Class<T> clazz){
        return daoSession.loadAll(clazz);
    }

    public <T,K> T findOne(Class<T> clazz,K key){
        return daoSession.load(clazz,key);
    }

    /**
     * Loads exactly one row at offset index, for example index 4 with limit 1 gives the fifth row,
     * or null when the table is shorter.
     */
    public <T> T findPosition(Class<T> clazz,Long index){
        List<T> list=findLimit(clazz,index,1);
        return list.size()>0?list.get(0):null;
    }

    public <T> List<T> findLimit(Class<T> clazz,long from,int limit){
        // SQLite reads LIMIT a,b as offset then count: from 20 with limit 10 yields rows 21
        // through 30.
        return daoSession.queryRaw(clazz,"limit ?,?", String.valueOf(from), String.valueOf(limit));
    }

    /**
     * where is a bare SQL condition without the keyword, for example "age > 18", and it is
     * concatenated directly into the query.
     */
    public <T> List<T> findByWhere(Class<T> clazz,String where){
        return daoSession.queryRaw(clazz,"where "+where);
    }

    public void deleteOne(Class c,long key){
        AbstractDao dao=daoSession.getDao(c);
        dao.deleteByKey(key);
    }

    public <T> void deleteAll(Class<T> clazz){
        daoSession.deleteAll(clazz);
    }

    public <T> void updateOne(T t){
        daoSession.update(t);
    }

    public <T> void updateList(List<T> t){
        if(t==null||t.size()==0) return;
        AbstractDao dao=daoSession.getDao(t.get(0).getClass());
        dao.updateInTx(t);
    }

    /**
     * The table name is parsed from the lowercased text: "UPDATE user SET a=1" and "DELETE FROM
     * user WHERE id=2" both give "user". Other statements, such as INSERT, leave tableName null
     * and skip the cache clearing.
     */
    public void excuteSql(String sql){
        db.execSQL(sql);
        if(sql==null||sql.trim().length()==0) throw new RuntimeException("");
        String sql_cal=sql.trim().toLowerCase();
        String tableName=null;
        if(sql_cal.startsWith("update"))
            tableName=sql_cal.substring("update".length(),sql_cal.indexOf("set")).trim();
        if(sql_cal.startsWith("delete")) {
            if (sql_cal.contains("where"))
                tableName = sql_cal.substring(sql_cal.indexOf("from") + 4, sql_cal.indexOf("where")).trim();
            else
                tableName = sql_cal.substring(sql_cal.indexOf("from") + 4).trim();
        }
        if(tableName!=null) {
            // clear the DAO's identity scope so cached entities reflect the raw change
            try {
                // Upper-cases only the first letter, so "user" becomes "User".
                tableName = tableName.substring(0, 1).toUpperCase() + tableName.substring(1);
                AbstractDao dao = (AbstractDao) daoSession.getClass().getDeclaredMethod(String.format("", tableName)).invoke(daoSession);
                // identityScope is a non-public field of AbstractDao, so it is read through
                // reflection with access forced.
                Field field = AbstractDao.class.getDeclaredField("identityScope");
                field.setAccessible(true);
                IdentityScope mIdentityScope = (IdentityScope) field.get(dao);
                mIdentityScope.clear();
            } catch (Exception e) {
                // The rethrown exception carries only the table name and not the original cause.
                throw new RuntimeException("" + tableName);
            }
        }
    }

    public void excuteSql11(String sql){
    }

    /**
     * Counts rows through the DAO registered for class c.
     */
    public long count(Class c){
        AbstractDao dao=daoSession.getDao(c);
        return dao.count();
    }

}
