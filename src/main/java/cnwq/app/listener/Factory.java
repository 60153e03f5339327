package cnwq.app.listener;

/**
 * 主线程中使用的Factory.
 *
 */
public interface Factory extends DevicesInfoFactory, BaseFactory {
	/**
	 * 清理资源.
	 */
	void clear();

	/**
	 * 从资源文件中获取color值
	 */
	int getColor(int id);
}
