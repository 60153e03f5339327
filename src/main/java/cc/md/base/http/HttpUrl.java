/*
 * Collects server address constants. PORT is the host root, and URL, FILE_UP, FILE_DOWN, MOBILE,
 * M_GOODS and several others extend it into full addresses. PRO is a separate content root, and
 * most remaining entries are bare paths with no host. HttpRequest prepends URL to its own paths,
 * so those bare entries are complete only once joined to a base. Each joined value is a constant
 * expression, so changing PORT or PRO shifts every value built from it.
 */
package cc.md.base.http;

/**
 * An interface holding only constants, whose fields are implicitly public, static and final, so it
 * is referenced as HttpUrl.X rather than instantiated.
 */
public interface HttpUrl {
    /**
     * Content root that SHOW_5, WEB_HELPER, WEB_DECLARE and WEB_ABOUT build on, declared
     * separately from PORT.
     */
    String PRO = "http://app.example/admin/content/";
    /****************yqyy******服务***********************************/
    //还是yqyy项目
    String PORT = "http://app.example/";
    /**
     * Base used by HttpRequest: PORT followed by service/yqyy/, so every builder path lands under
     * that prefix.
     */
    String URL = PORT + "service/yqyy/";

    //Split登录接口
    String LOGIN_PATH = "user/login";
    //Split文件上传
    String FILE_UP = PORT + "f/u/";
    //Split图片服务器地址
    String FILE_DOWN = PORT + "f/d/";

    /**
     * MOBILE has no trailing slash, unlike FILE_UP, FILE_DOWN and M_GOODS, so anything appended to
     * it needs its own separator.
     */
    String MOBILE = PORT + "mobile";
    /**
     * Ends with a slash, so a goods path can be appended directly.
     */
    String M_GOODS = PORT + "m/goods/";
    //Split默认启动页
    String HOME_BOOTSTART = "setting/bootstart";
    //Split查询版本更新情况
    String CHECK_VERSION = "user/checkVersion/Android";
    //Split注册用户
    String REGISTUSER = "user/regist";
    //Split用户信息修改用户
    String MODIFY_USER = "user/modify";
    //Split用户信息
    String USER_INFO = "user/userInfo";
    //Split发送验证码
    String SENDCODE = "user/sendcode";
    //Split验证用户验证码
    String CHECKCODE = "user/checkcode";
    //Split重置密码
    String RESETPASSWORD = "user/resetpassword";
    //Split修改手机号
    String REMOBILE = "user/remobile";
    //Split关于我们
    String ABOUT_US = "user/aboutus";
    //Split意见反馈 /user/say
    String USER_FEEDBACK = "user/say";
    //Split进入首页 home/homedata
    String HOMEDATA = "home/homeData";
    //Split进入商品详情
    String GOODS_DETAIL = "home/goods";
    //Split商品列表
    String GOODS = "goods/list";
    //Split商品详情创建订单提交
    String CREATE_ORDER = "goods/createorder";
    //Split商品详情加入购物车
    String ADD_TOCAR = "goods/addtocar";
    //Split获取购物车商品数量
    String CARLIST = "goods/carlist";
    //Split获取默认地址
    String DEFAULT_ADDR = "addr/userdefaultaddr";
    //Split新增地址
    String NEW_ADDRESS = "addr/newaddr";
    //Split 读取所有地址
    String ADDR_LIST = "addr/addrlist";
    //Split 设置默认地址
    String SET_DEFAULTADDR = "addr/defaultaddr";
    //Split 评论主题商品
    String COMMENT_GOODS = "home/comment";
    //Split 评论列表
    String COMMENT_LIST = "home/commentlist";
    //Split 用户收藏商品
    String FOCUS_GOODS = "home/focus";
    //Split 用户取消收藏商品
    String UNFOCUS_GOODS = "home/unfocus";
    //Split 收藏列表
    String FOCUS_LIST = "home/focuslist";

    //Split 签到查询
    String SIGNIN_CURRENT = "user/signinCurrent";
    //Split 签到
    String SIGNIN = "user/signin";
    //Split 用户订单列表
    String ORDER_LIST = "goods/orderlist";
    //Split 获取订单处理
    String GOODS_ORDER = "goods/orderinfo";
    //Split 取消订单
    String CANCEL_ORDER = "goods/cancelorder";
    //Split 用户删除订单
    String DEL_ORDER = "goods/deleteorder";
    //Split 购物车商品再次加入购物车
    String GOODS_BUYAGAIN = "goods/buyagain";
    //Split 获取邮费
    String GET_FREIGHT = "goods/getfreight";
    //Split 获取商品物流
    String GOODS_LOGISTICS = "goods/logistics";
    //Split 验证优惠券
    String COUPONSE_SHAKE = "couponse/shake";
    //Split 摇一摇幸运优惠券
    String LUCKY_COUPONSE = "couponse/rotaryPrize";
    //Split 第三方登陆
    String LOGIN_THIRD = "user/loginWithThird";
    // Split 绑定第三方登陆
    String BINDWITHTHIRD = "user/bindWithThird";
    // Split 取消绑定第三方登陆
    String USER_UNBINDWITHTHIRD = "user/unbindWithThird";
    // Split 获取用户优惠券列表
    String USER_COUPONS = "user/coupons";
    // Split 获取用户信息
    String USER_INFOS = "user/userInfos";
    // Split 获取信息数量
    String MESSAGE_COUNT = "message/count";
    // Split 系统信息
    String SYS_MESSAGE = "message/systmeMessage";
    // Split 用户订单信息列表
    String ORDER_FORM = "message/orderMessage";
    // Split 积分兑换商品列表
    String SCORE_GOODSLIST = "score/goodslist";
    // Split 资金流水
    String MONEY_HISTORY = "user/moneyhistory";
    // Split 积分流水
    String SCOREHISTORY = "score/scoreHistory";
    // Split 积分兑换商品
    String SCORE_BUY = "score/buy";
    // Split 搜索地址
    String ADDR_LOCATION = "addr/location";
    // Split 删除地址
    String DELETE_ADDR = "addr/deleteaddr";
    // Split 开启强制浏览轮播
    String SHOW_4 = "show/4";
    // Split 热词搜索
    String HOT_WORD = "search/hotkey";
    // Split 关键词搜索
    String SEARCH_PATH = "search/search";
    // Split 类别数据接口
    String CATA_PATH = "goods/goodssorts";
    // Split 排序分类接口
    String GOODS_SORTLIST = "goods/sortlist";
    // Split 分类接口
    String GOODS_SORTSLIST = "goods/sortslist";
    // Split 热词获取商品
    String HOME_HOTGOODS = "home/hotgoods";
    // Split 服务项目列表
    String FREE_ITEM = "items/list";
    // Split 首页广告
    String NEWS_UP = "yqHome/newsUp";
    /**
     * IMAGEURL is the same value as FILE_DOWN, so the two names always agree.
     */
    String IMAGEURL = FILE_DOWN;
    // Split 首页新闻
    String NEWS_DETAIL = "yqHome/newsDetail";
    /**
     * SHOW_5 is built on PRO, while SHOW_4 above is a bare path.
     */
    String SHOW_5 = PRO + "show/5";
    // Split 用户跳过引导页后错过红包再提交充值
    String TOP_UP = "goods/recharge";
    // Split 主题商品搜索
    String HOME_GOODSBYSUBJECT = "home/goodsBySubject";
    /**
     * A bare path like most entries here, so a base must be prepended before use.
     */
    String GOODSBYATTRVALUEID = "goods/goodsByAttrValueId";
    //Split 跳转意见反馈网页地址
    String USER_SERVICEVIEW = PORT + "service/user/serviceView";
    //Split 积分详情
    String USER_SCOREVIEW = PORT + "service/user/scoreView";
    //Split 跳转契约规则[契约规则];
    String WEB_HELPER = PRO + "show/400";
    /**
     * WEB_DECLARE, like WEB_HELPER and WEB_ABOUT, is a full address under PRO and differs only in
     * the number after show/.
     */
    String WEB_DECLARE = PRO + "show/500";
    //Split 客服电话查询[客服电话];
    String USER_CUSTOMERSERVICE = "user/customerservice";
    //Split 跳转关于我们 webView url
    String WEB_ABOUT = PRO + "show/1";
    //Split 用户订单收货[用户订单收货];
    String CONFIRM_RECEIVE = "user/confirmReceive";


    // Split 弋旗首页 start --------------------------------------
    // 老年生活
    String OLD_LIFE_RECORDS = URL + "yqMemer/old_life_records";
    /**
     * Like OLD_LIFE_RECORDS, these entries already include URL, so joining them to URL again would
     * double the prefix.
     */
    String OLD_LIFE_COMMENT = URL + "yqMemer/old_life_comment";
    String OLD_LIFE_ENJOY = URL + "yqMemer/old_life_enjoy";
    /**
     * Every old-life entry equals YQMEMER plus its last segment; for example, OLD_LIFE_POP is
     * YQMEMER followed by old_life_pop.
     */
    String OLD_LIFE_POP = URL + "yqMemer/old_life_pop";
    String OLD_LIFE_COMMENT_REMOVE = URL + "yqMemer/old_life_comment_remove";

    /**
     * A bare path with no host, unlike the URL-prefixed entries just above.
     */
    String YQHOME_BASEDATAS = "yqHome/basedatas";

    // 分类
    String YQHOME_CATEGORY = "yqHome/category";

    // 查看慈善机构基本信息
    String YQHOME_CHARITABLE = "yqHome/charitable";

    // 查看基本信息
    String YQHOME_CHARITABLEDETAIL = "yqHome/charitableDetail";

    // 关注
    String YQHOME_FOCUS = "yqHome/focus";

    // 取消关注
    String YQHOME_UNFOCUS = "yqHome/unfocus";

    // 关注列表
    String YQHOME_LISTFOCUS = "yqHome/listfocus";

    // 获取资讯栏目
    String NEWS_CATEGORY = "yqHome/newsCategory";

    // 获取会员模块入口
    String YQMEMER = URL + "yqMemer/";
    // 获取弋旗服务信息
    String YQHOME_HOMEDATA = "yqHome/homeData";

    // 服务支付详情
    String YQHOME_SERVICEPAYDETAIL = "yqHome/servicePayDetail";

    // 获取助老服务
    String YQMINE_SUBORGBOOKING = "yqMine/suborgbooking";

    // 获取会员信息
    String TO_MEMBER = "yqMemer/tobe_member";
    // Split 弋旗首页 end --------------------------------------

    // Split 获取订单状态
    String ORDERINFO = "order/info";
    // Split 申请退换货原因
    String REFUND_RESON = "order/refundReson";
    // Split 申请退货
    String REFUND_ORDER = "order/refund";
    // Split 钱包支付
    String ORDER_USEWALLET = "order/usewallet";
    /**
     * These items and yqMine entries are bare paths, and ITEMS_LIST holds the same path as
     * FREE_ITEM.
     */
    String ITEMS_BOOKING = "items/booking";
    /**
     * ITEMS_SERVICELIST and ITEMS_BOOKING share the items/ segment with FREE_ITEM and
     * ITEMS_CANCEL.
     */
    String ITEMS_SERVICELIST = "items/servicelist";
    String ITEMS_LIST = "items/list";
    String YQMINE_ORGDEPARTMENTS = "yqMine/orgDepartments";
    String MYSERVICE = "yqMine/myservice";
    String ITEMS_CANCEL = "items/cancel";

    // 保定健康
    String YQ_HEALTH = "yqHealth/homeData";

    //优期医院
    String YQ_HOME = "yqHome/institutions";
    // 更多资讯接口
    String YQ_HOME_DATAMORE = "yqHome/dataMore";
    // 我要提问
    String YQ_HOME_ASK = "yqHome/ask";

    // 我的预约
    String YQ_MINE_MYBOOKING = "yqMine/mybooking";

    // 入住养老院
    String YQMINE_SUBSERVICEBOOKING = "yqMine/subservicebooking";

    // 添加地址<无经纬度>
    String YQMINE_SERVICEADDR = "yqMine/serviceaddr";

    //yqmemer
    // 会员首页
    String YQ_MEMER = "yqMemer/homeData";

    // 暖房之家
    String YQ_SOJOURN = "yqSojourn/homeData";

}
