package cnwq.app.listener;

/**
 * APP的所有对象工厂，封装有：对SharedPreferences的操作，显示提示信息，和文件的操作。
 *
 */
public interface BaseFactory {
    /**
     * 向SharedPreferences中写入boolean类型
     *
     * @param key   关键字
     * @param value 要写入的值
     */
     boolean putPresBoolean(String key, boolean value);

    /**
     * 向SharedPreferences写入String类型
     *
     * @param key   关键字
     * @param value 要写入的值
     */
     boolean putPreStr(String key, String value);


    /**
     * 向SharedPreferences写入float类型
     *
     * @param key   关键字
     * @param value 要写入的值
     */
     boolean putPresFloat(String key, float value);

    /**
     * 向SharedPreferences写入int类型
     *
     * @param key   关键字
     * @param value 要写入的值
     */
     boolean putPresInt(String key, int value);

    /**
     * 向SharedPreferences写入long类型
     *
     * @param key   关键字
     * @param value 要写入的值
     */
     boolean putPresLong(String key, long value);

    /**
     * 从SharedPreferences中读取boolean数据
     *
     * @param key 关键字
     */
     boolean getPresBoolean(String key);

    /**
     * 从SharedPreferences中读取String数据
     *
     * @param key 关键字
     */
     String getPreStr(String key);

    /**
     * 从SharedPreferences中读取float数据
     *
     * @param key 关键字
     */
     float getPresFloat(String key);

    /**
     * 从SharedPreferences中读取int数据
     *
     * @param key 关键字
     */
     int getPresInt(String key);

    /**
     * 从SharedPreferences中读取long数据
     *
     * @param key 关键字
     */
     long getPresLong(String key);

    /**
     * 移除SharedPreferences缓存.
     *
     * @param key 关键字
     * @return 是否移除成功.
     */
     boolean remove(String key);

    /**
     * 删除缓存中指定的文件.
     *
     * @param filePath 文件路径.
     * @return 是否删除成功.
     */
     boolean deleteFile(String filePath);

    /**
     * 写入一个对象到文件
     *
     * @param path 需要写入的文件路径.
     * @param obj  要写入的对象.
     */
     void writeObjToFile(String path, Object obj);

    /**
     * 从文件中读取一个对象.
     *
     * @param path 文件路径.
     * @return 读取到的对象.
     */
     <T> T readObjToFile(String path);

    /**
     * Toast提示.
     *
     * @param msg    提示信息.
     * @param length {@link Toast#LENGTH_LONG} or {@link Toast#LENGTH_SHORT}
     */
     void show(String msg, int length);

    /**
     * Toast提示.
     *
     * @param msg 提示内容
     */
     void show(String msg);

    /**
     * Toast提示.
     *
     * @param msgId  提示的资源ID.
     * @param length 显示时长.
     */
     void show(int msgId, int length);

    /**
     * Toast提示.
     *
     * @param msgId 提示的资源ID.
     */
     void show(int msgId);
}
