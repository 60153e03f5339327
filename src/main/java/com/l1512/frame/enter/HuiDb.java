/*
 * Wraps ActiveAndroid in a lazily created singleton that offers save, query, update, delete and
 * count calls for Model subclasses. Queries are built with Select or Delete, or run as raw SQL
 * through SQLiteUtils. saveList and updateList run their saves inside one transaction, while
 * deleteList deletes item by item. A few calls add checks of their own: findOne rejects a null id,
 * the filtered findLimit rejects a blank where clause, and findByWhere turns query errors into an
 * empty list.
 */
package com.l1512.frame.enter;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolUtils;

import java.util.ArrayList;
import java.util.List;

public class HuiDb {

	private HuiDb() {
		// to do nothing
	}

	private static HuiDb instance = null;/* 数据保存的单例对象 */

	/**
	 * 缓存数据
	 *
	 * @return 返回操作数据数据库单例
	 */
	public static HuiDb getInstance() {
		if (instance == null) {
			synchronized (HuiDb.class) {
				if (instance == null) {
					instance = new HuiDb();
				}
			}
		}
		return instance;
	}

	/**
	 * 保存单个数据
	 *
	 * @param <T>
	 * @param entity
	 *            单个数据
	 * @return 存储数据的id
	 */
	public <T extends Model> long save(T entity) {
		// Model.save inserts or updates the row and returns its id.
		return entity.save();
	}

	/**
	 * 保存列表数据
	 *
	 * @param <T>
	 * @param list
	 *            列表数据
	 */
	public <T extends Model> void saveList(List<T> list) {
		// Delegates to updateList, so the whole list is saved in a single transaction.
		if (list != null && list.size() != 0) {
			updateList(list);
		}
	}

	/**
	 * 获取所有数据
	 *
	 * @return 所有数据
	 */
	public <T extends Model> List<T> findAll(Class<T> entity) {
		return new Select().from(entity).execute();
	}

	/**
	 * 获取对象数据
	 *
	 * @return 对应id的数据
	 */
	public <T extends Model, K> T findOne(Class<T> entity, K id) {
		// A null id throws. A non-null id must be a Long, because the cast below throws
		// ClassCastException for an Integer or String.
		if (id == null) {
			throw new RuntimeException("没有id");
		} else {
			return Model.load(entity, (Long) id);
		}
	}

	/**
	 * 获取某一个条目的数据
	 *
	 * @return 某一个数据
	 */
	public <T extends Model> T findPosition(Class<T> entity, int position) {
		// Fetches one row at offset position, e.g. position 0 is the first row. The result is null
		// when position is past the last row.
		List<T> arry = findLimit(entity, position, 1);
		return arry.size() > 0 ? arry.get(0) : null;
	}

	/**
	 * 从position开始获取pageSize条数据
	 *
	 * @return 列表数据
	 */
	public <T extends Model> List<T> findLimit(Class<T> entity, int position,
											   int pageSize) {
		return new Select().from(entity).limit(pageSize).offset(position)
				.execute();
	}

	/**
	 * 获取对象列表数据
	 *
	 * @param where
	 *            关键字
	 * @return 列表数据
	 */
	public <T extends Model> List<T> findLimit(Class<T> entity, int position,
											   int pageSize, String where, Object... values) {
		// A blank where clause is rejected here instead of producing an unfiltered query.
		if (HuiToolUtils.isBlank(where)) {
			throw new RuntimeException("where 不能为空");
		}
		return new Select().from(entity).where(where, values).limit(pageSize)
				.offset(position).execute();
	}

	/**
	 * 获取对象列表数据
	 *
	 * @param where
	 *            关键字
	 * @return 列表数据
	 */
	public <T extends Model> List<T> findByWhere(Class<T> entity, String where,
												 Object... values) {
		List<T> data = null;
		try {
			// Placeholders in where are bound in order from values.
			data = new Select().from(entity).where(where, values).execute();
		} catch (Exception e) {
			HuiComments.showError(e);
			// Errors are reported and turned into an empty list, so callers never receive null
			// from this method.
			data = new ArrayList<T>();
		}
		return data;
	}

	/**
	 * 依据查询语句获取对象列表数据
	 *
	 * @param sql
	 *            查询语句
	 * @return 列表数据
	 */
	public <T extends Model> List<T> findBySql(Class<T> entity, String sql) {
		return SQLiteUtils.rawQuery(entity, sql, null);
	}

	/**
	 * 根据id删除某一项数据
	 */
	public <T extends Model> void deleteOne(Class<T> entity, long id) {
		Model.delete(entity, id);
	}

	/**
	 * 根据id删除某一项数据
	 */
	public <T extends Model> void deleteOne(T entity) {
		// The table comes from the entity's runtime class, and the row from its current id.
		Model.delete(entity.getClass(), entity.getId());
	}

	/**
	 * 删除list中的数据
	 */
	public <T extends Model> void deleteList(List<T> entitys) {
		// Each row is deleted separately with no surrounding transaction, so a failure partway
		// leaves the earlier deletions in place.
		for (T entity : entitys) {
			deleteOne(entity);
		}
	}

	/**
	 * 删除所以的数据
	 */
	public <T extends Model> void deleteAll(Class<T> entity) {
		new Delete().from(entity).execute();
	}

	/**
	 * 根据条件，删除所有符合条件的数据
	 */
	public <T extends Model> void deleteByWhere(Class<T> entity, String where,
												Object... values) {
		new Delete().from(entity).where(where, values).execute();
	}

	/**
	 * 更新数据
	 *
	 * @param entity
	 *            数据
	 */
	public <T extends Model> void updateOne(T entity) {
		entity.save();
	}

	/**
	 * 更新列表数据
	 *
	 * @param list
	 *            列表数据
	 */
	public <T extends Model> void updateList(List<T> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		// All saves in the loop share one transaction. If any save throws,
		// setTransactionSuccessful is skipped and endTransaction rolls them all back.
		ActiveAndroid.beginTransaction();
		try {
			for (T model : list) {
				updateOne(model);
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			// Runs in finally so the transaction is always ended, whether it is committed or
			// rolled back.
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * 依据执行语句
	 *
	 * @param sql
	 *            执行语句
	 */
	public void excuteSql(String sql) {
		SQLiteUtils.execSql(sql);
	}

	/**
	 * 查询所有条目
	 *
	 * @return 条目数
	 */
	public long count(Class<? extends Model> entity) {
		// Counts every row of the entity's table, with no filter.
		return new Select().from(entity).count();
	}
}
