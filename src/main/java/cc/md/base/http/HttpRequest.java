/*
 * Builds request parameter sets for the service's endpoints, with one static method per call.
 * Every method starts from getParameter, which stores the full endpoint address under the key URL.
 * It then adds the call's own fields under the names the server expects and returns the set for
 * the caller to send. No method checks its arguments, so nulls, zero ids and out-of-range pages
 * are put as given.
 */
package cc.md.base.http;

import cnwq.http.Parameter;

public class HttpRequest {

    /**
     * Key under which each set carries its endpoint address; no builder adds a field of the same
     * name, so the address never clashes with a request field.
     */
    public static final String URL = "URL";

    /**
     * Takes the position as doubles, whereas institutions takes the same fields as strings, so
     * callers must pass whatever form each method declares.
     */
    public static Parameter detailServcie(long service_id, double latitude, double longitude) {
        Parameter params = getParameter("yqHome/service_details");
        params.put("service_id", service_id);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        return params;
    }

    public static Parameter detailOrg(String org_id) {
        Parameter params = getParameter("yqHome/org_details");
        params.put("org_id", org_id);
        return params;
    }

    /**
     * focusOrgService and unFocusOrgService send identical fields and differ only in the path, so
     * the same pair identifies an item for both calls.
     */
    public static Parameter focusOrgService(int body_type, long goods_id) {
        Parameter params = getParameter("yqHome/focus");
        params.put("body_type", body_type);
        params.put("goods_id", goods_id);
        return params;
    }

    public static Parameter unFocusOrgService(int body_type, long goods_id) {
        Parameter params = getParameter("yqHome/unfocus");
        params.put("body_type", body_type);
        params.put("goods_id", goods_id);
        return params;
    }

    public static Parameter focusList(int body_type, int page) {
        Parameter params = getParameter("yqHome/focuslist");
        params.put("body_type", body_type);
        params.put("page", page);
        return params;
    }

    /**
     * Booking time, phone, address and remark go as strings exactly as given; count and price go
     * as numbers, with no check that count is positive.
     */
    public static Parameter subscribeService(int body_type, long goods_id, int count, double price,
                                             String bookingtime, String phone, String addr, String remark) {
        Parameter params = getParameter("yqservice/subservicebooking");
        params.put("body_type", body_type);
        params.put("goods_id", goods_id);
        params.put("count", count);
        params.put("price", price);
        params.put("bookingtime", bookingtime);
        params.put("phone", phone);
        params.put("addr", addr);
        params.put("remark", remark);
        return params;
    }

    public static Parameter mybookings(int status, int page) {
        Parameter params = getParameter("yqservice/mybookings");
        params.put("status", status);
        params.put("page", page);
        return params;
    }

    /**
     * The method argument is called id, but the server field is order_id.
     */
    public static Parameter deleteBooking(long id) {
        Parameter params = getParameter("yqservice/deletebooking");
        params.put("order_id", id);
        return params;
    }

    public static Parameter serviceComment(long order_id, int star, String content, String images) {
        Parameter params = getParameter("yqservice/comment");
        params.put("order_id", order_id);
        params.put("star", star);
        params.put("content", content);
        params.put("images", images);
        return params;
    }

    /**
     * org_id is a long here but a String in detailOrg.
     */
    public static Parameter orgServices(long org_id, int page) {
        Parameter params = getParameter("yqhome/org_services");
        params.put("org_id", org_id);
        params.put("page", page);
        return params;
    }

    /**
     * Both org_id and service_id are always sent, so a caller filtering by only one must still
     * supply a value for the other.
     */
    public static Parameter commentlist(long org_id, long service_id, int page) {
        Parameter params = getParameter("yqservice/commentlist");
        params.put("org_id", org_id);
        params.put("service_id", service_id);
        params.put("page", page);
        return params;
    }

    public static Parameter institutions(int category, String key, String latitude, String longitude, int page) {
        Parameter params = getParameter("yqHome/institutions");
        params.put("category", category);
        params.put("key", key);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("page", page);
        return params;
    }

    public static Parameter mybookingdetails(long order_id) {
        Parameter params = getParameter("yqservice/mybookingdetails");
        params.put("order_id", order_id);
        return params;
    }

    /**
     * cancelbooking and deleteBooking both send only order_id; the path alone tells them apart.
     */
    public static Parameter cancelbooking(long order_id) {
        Parameter params = getParameter("yqservice/cancelbooking");
        params.put("order_id", order_id);
        return params;
    }

    public static Parameter member_services(int page) {
        Parameter params = getParameter("yqhome/member_services");
        params.put("page", page);
        return params;
    }
    /* page 页码,默认1
    shop_id int 热销商品必传值
    body_type int 类型 1 热销商品  2 商超 3 新鲜果蔬  4 福利食品 5 健康用品*/

    /**
     * 热销商品
     */
    public static Parameter search_heartGoods(String key, String shop_id, int body_type, int page) {
        /************************************
         * 搜索键key 	string 	 	必传
         body_type	int		默认1
         key		string		传入
         shop_id	int		热销商品必传值
         page 		string 	默认1
         */
        Parameter params = getParameter("search/search");
        // Uses the same search/search path as search_search, but also sends shop_id and page,
        // which the note above says hot-selling goods need.
        params.put("key", key);
        params.put("shop_id", shop_id);
        params.put("body_type", body_type);
        params.put("page", page);
        return params;
    }

    /**
     * search/search
     */
    public static Parameter search_search(String key, int body_type) {
        /************************************
         * 搜索键key 	string 	 	必传
         body_type	int		默认1
         key		string		传入
         shop_id	int		热销商品必传值
         page 		string 	默认1
         */
        Parameter params = getParameter("search/search");
        // Only key and body_type are sent; the note above lists page as defaulting to 1 when it is
        // left out.
        params.put("key", key);
        params.put("body_type", body_type);
        return params;
    }

    /**
     * Takes only body_type, so hot keywords are fetched per type.
     */
    public static Parameter search_hotkey(int body_type) {
        Parameter params = getParameter("search/hotkey");
        params.put("body_type", body_type);
        return params;
    }


    /**
     * 搜索内容
     */
    public static Parameter search_content(String key, int body_type, int conditiond, double latitude, double longitude, int page) {
        // conditiond is sent under that exact spelling, alongside the position as doubles and the
        // page.
        Parameter params = getParameter("search/search_content");
        params.put("key", key);
        params.put("body_type", body_type);
        params.put("conditiond", conditiond);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("page", page);
        return params;
    }

    /**
     * 检测用户会员状态
     */
    public static Parameter tobe_member_get() {
        // Carries only the URL entry; tobe_member below differs from this call only in its path.
        Parameter params = getParameter("yqmemer/tobe_member_get");
        return params;
    }

    /**
     * 成为会员
     */
    public static Parameter tobe_member() {
        Parameter params = getParameter("yqmemer/tobe_member");
        return params;
    }

    /**
     * 预约服务前预处理
     */
    public static Parameter subserviceprepare(int body_type, long goods_id) {
        // Takes the same body_type and goods_id pair as the focus calls, for the preparation step
        // before subscribeService.
        Parameter params = getParameter("yqservice/subserviceprepare");
        params.put("body_type", body_type);
        params.put("goods_id", goods_id);
        return params;
    }

    /**
     * 资讯详情
     *
     * @param newsId id
     * @param page   page
     * @return Parameter
     */
    public static Parameter newsDetail(long newsId, int page) {
        // The news id goes under the plain field name id.
        Parameter params = getParameter("yqHome/newsDetail");
        params.put("id", newsId);
        params.put("page", page);
        return params;
    }

    /***
     * 弋旗 商城部分
     */
    /**
     * URL: yqheartshop/basedatas
     */
    public static Parameter yqheartShopdatas(String longitude, String latitude) {
        // Takes longitude before latitude, the reverse order of detailServcie and institutions;
        // swapped arguments would still compile, since both are strings.
        Parameter params = getParameter("yqheartshop/basedatas");
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return params;
    }

    /***
     * 商城分类信息
     */
    /**
     * URL: yqheartshop/goodsinsort
     */
    public static Parameter yqheartshopGoodssort(int sort_id, int shop_id) {
        Parameter params = getParameter("yqheartshop/goodsinsort");
        params.put("sort_id", sort_id);
        params.put("shop_id", shop_id);
        return params;
    }

    /**
     * 提交订单前预处理
     */
    public static Parameter subgoodsprepare(String jsongoods, int shop_id) {
        // jsongoods is passed on as one unchanged string; the same string and shop_id are passed
        // again to suboodscreateorder.
        Parameter params = getParameter("yqheartshop/subgoodsprepare");
        params.put("jsongoods", jsongoods);
        params.put("shop_id", shop_id);
        return params;
    }

    /**
     * 提交订单
     */
    public static Parameter suboodscreateorder(String jsongoods, int shop_id, int delivery_type, String pay, int reiceve_addr_id) {
        // pay is put as given, with no check against the Pay constants.
        Parameter params = getParameter("yqheartshop/suboodscreateorder");
        params.put("jsongoods", jsongoods);
        params.put("shop_id", shop_id);
        params.put("delivery_type", delivery_type);
        params.put("pay", pay);
        params.put("reiceve_addr_id", reiceve_addr_id);
        return params;
    }

    /**
     * 货到付款
     */
    public static Parameter usecodpay(String order_id, int way) {
        // order_id is a String here, while the yqservice calls take long ids.
        Parameter params = getParameter("order/usecodpay");
        params.put("order_id", order_id);
        params.put("way", way);
        return params;
    }

    /**
     * 商品详情
     */
    public static Parameter yqheartshop_goods_details(String goods_id, String shop_id) {
        // Both ids are strings, unlike the int shop_id of yqheartshopGoodssort.
        Parameter params = getParameter("yqheartshop/goods_details");
        params.put("goods_id", goods_id);
        params.put("shop_id", shop_id);
        return params;
    }

    /**
     * 我的订单列表
     */
    public static Parameter yqheartshop_myorders(int status, int page) {
        // status goes as a plain int, with no check against the OrderStatus codes.
        Parameter params = getParameter("yqheartshop/myorders");
        params.put("status", status);
        params.put("page", page);
        return params;
    }

    /**
     * 评论
     */
    public static Parameter yqheartshop_comment(String order_id, String goods_id, String content, String images, int star) {
        // star is put last and unchecked, so any int reaches the server.
        Parameter params = getParameter("yqheartshop/comment");
        params.put("order_id", order_id);
        params.put("goods_id", goods_id);
        params.put("content", content);
        params.put("images", images);
        params.put("star", star);
        return params;
    }

    /**
     * 评论列表
     */
    public static Parameter yqheartshop_commentlist(String goods_id, int page) {
        Parameter params = getParameter("yqheartshop/commentlist");
        params.put("goods_id", goods_id);
        params.put("page", page);
        return params;
    }


    //获取订单详情
    public static Parameter yqheartshop_ordersdetails(String order_id) {
        Parameter params = getParameter("yqheartshop/myordersdetails");
        params.put("order_id", order_id);
        return params;
    }

    //取消订单
    public static Parameter yqheartshop_cancelorder(String order_id) {
        Parameter params = getParameter("yqheartshop/cancelorders");
        params.put("order_id", order_id);
        return params;
    }


    /**
     * order/orders_togather
     */
    public static Parameter order_togather() {
        // Carries only the URL entry.
        Parameter params = getParameter("order/orders_togather");
        return params;
    }


    /**
     * Package-private, so only classes in cc.md.base.http can start a set this way. The address is
     * HttpUrl.URL plus the action: for example, yqHome/focus gives PORT, then service/yqyy/, then
     * yqHome/focus.
     */
    static Parameter getParameter(String action) {
        Parameter params = new Parameter();
        params.put(URL, HttpUrl.URL + action);
        return params;
    }
}
