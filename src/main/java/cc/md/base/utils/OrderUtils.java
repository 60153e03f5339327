/*
 * Maps buyer order status codes to display labels; unlisted codes such as 4 or 8 give an empty
 * string.
 */
package cc.md.base.utils;

public class OrderUtils {

	public static String getOrderBuyerStatus(int status) {
		return status == 1 ? "待付款" : status == 2 ? "未发货" : status == 3 ? "待收货": 
			status == 5 ? "已完成" : status == 6 ? "退款中" : status == 7 ? "已退款" : 
			status == 9 ? "退款成功" : status == -1 ? "已取消" : status == -2 ? "已关闭" : "";
	}
}
