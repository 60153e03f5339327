package cnwq.app.listener;

import android.app.Activity;

/**
 * Passed values go through IntentValue rather than Intent extras. They are keyed by the target
 * class name or by the broadcast action, and each getter removes the entry, so a value can be read
 * only once. An activity started with startAction reads its values with getIntentValue or
 * getIntentValues, and a returning screen hands values back with finishResult or setBackResult.
 * Calls with no values store nothing.
 */
public interface LauncherListener {

    /**
     * 启动一个新的{@link Activity}.<br>
     * <b>需要获取参数可直接使用{@link #getIntentValue()}</b><br>
     * {@link #getIntentValues()}
     *
     * @param cls   新界面
     * @param value 要传递的对象.
     */
    void startAction(Class<? extends Activity> cls, Object... value);

    /**
     * 启动一个{@link Activity}并等待其返回结果.
     *
     * @param requestCode
     * @param cls
     */
    void startActionForResult(int requestCode, Class<? extends Activity> cls);

    /**
     * 启动一个新的{@link Activity}并等待其返回结果.<br>
     * <b>需要获取参数可直接使用{@link #getIntentValue()}</b><br>
     * {@link #getIntentValues()}
     *
     * @param cls         新界面
     * @param value       要传递的对象.
     * @param requestCode 跳转界面的标识.
     */
    void startActionForResult(int requestCode, Class<? extends Activity> cls, Object... value);

    /**
     * 获取当前{@link Activity}的传递过来的数据.<br>
     * <b>一条数据</b><br/>
     *
     * @param <T>
     * @return
     */
    <T> T getIntentValue();

    /**
     * 获取当前{@link Activity}的传递过来的数据.<br>
     * <b>[一条及其以上数据]</b><br/>
     *
     * @return
     */
    Object[] getIntentValues();

    /**
     * 由Broadcast传递过来的数据，通过Broadcast的Action获取.
     *
     * @param broadCastAction
     * @param <T>
     * @return
     */
    <T> T getBroadcastValue(String broadCastAction);

    /**
     * 获取界面返回时带回的值.
     * <b>不使用Intent，由{@link #setBackResult(Class, Object...)}或{@link #finishResult(Class, Object...)}设置</b>
     *
     * @param receiveCls 当前接收此值的类.
     * @param <T>
     * @return
     */
    <T> T getBackResult(Class<?> receiveCls);

    /**
     * 获取界面返回时带回的值.
     * <b>不使用Intent，由{@link #setBackResult(Class, Object...)}或{@link #finishResult(Class, Object...)}设置</b>
     *
     * @param receiveCls 当前接收此值的类.
     * @return
     */
    Object[] getBackResults(Class<?> receiveCls);

    /**
     * 界面回退.
     * 带一个返回的值
     *
     * @param receiveCls 接收界面.
     * @param result     要返回的值.
     */
    void finishResult(Class<?> receiveCls, Object... result);

    /**
     * 设置回调值.
     *
     * @param receiveCls
     * @param value
     */
    void setBackResult(Class<?> receiveCls, Object... value);

    /**
     * 注册广播.<br>
     * 如果要获取该广播的值，在{@link BroadcastListener#onReceive(android.content.Context, android.content.Intent, String)}
     * 中是使用{@link LauncherListener#getBroadcastValue(String)}
     *
     * @param broadcastListener
     * @param action
     */
    void registerBroadcast(BroadcastListener broadcastListener, String... action);

    /**
     * 取消广播注册.
     */
     void unRegisterBroadcast();

    /**
     * 发送广播消息，通用广播.
     *
     * @param broadActionName 发送广播的action.
     * @param values          如果需要传递值，在{@link BroadcastListener#onReceive(android.content.Context, android.content.Intent, String)}
     *                        方法中使用{@link LauncherListener#getBroadcastValue(String)}
     */
    void sendBroadcast(String broadActionName, Object... values);

    /**
     * 资源清理.
     */
    void release();
}
