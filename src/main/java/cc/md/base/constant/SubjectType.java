/*
 * Defines integer codes for home-page entries, organisation banners and subject body types, plus
 * double style codes, and routes a tapped subject to its screen. startSubjectType reads the
 * subject's body_type and, for action subjects, its category. It then either starts an activity
 * directly or first hands data over through IntentValue, the launcher or a static setter on the
 * target screen. The three integer groups all reuse the values 1 to 3, so a value means nothing
 * without knowing which group it belongs to.
 */
package cc.md.base.constant;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.WebActivity;
import cc.md.bean.Goods;
import cc.md.bean.News;
import cc.md.bean.SubjectList;
import cc.md.peregrine.activity.LoveSupermarketActivity;
import cc.md.peregrine.activity.ServiceVipListActivity;
import cc.md.peregrine.activity.YQOrgDetailActivity;
import cc.md.peregrine.activity.YQServicesDetailActivity;
import cc.md.peregrine.indexHome.StoreShopActivity;
import cc.md.peregrine.indexHome.activity.NNMedicalTreatmentActivity;
import cc.md.peregrine.indexHome.activity.NewsDetailActivity;
import cc.md.peregrine.indexHome.activity.NewsPagerActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.search.activity.YYScreenActivity;

import cnwq.app.launcher.IntentValue;

/**
 * 主题活动样式中的类型type_body 字段常量
 */
public class SubjectType {
    /*弋旗首页的跳转类型*/
    public static final int SERVICE_SHOP = 1;//乐购商城入口
    public static final int SERVICE_HOME = 2;//乐之为居入口
    public static final int SERVICE_TRAVEL = 3;//乐享其老入口

    //弋旗首页--乐之为居--跳转到公益机构界面的大图的类型
    public static final int ORG_HOSPITAL = 1;
    public static final int ORG_OLD = 2;
    public static final int ORG_THIRD = 3;

    /**
     * Values that a subject's body_type is compared against in startSubjectType; any other value
     * leads to no navigation at all.
     */
    public final static int TYPE_WEB = 1;
    public final static int TYPE_GOODS = 2;
    public final static int TYPE_SERVICE = 3;
    public final static int TYPE_ORG = 4;
    public final static int TYPE_NEWS = 5;
    public final static int TYPE_ACTION = 6;
    public final static int TYPE_SUPERMARKET = 7;

    /**********首页主题活动样式*********/
    public static final double style1 = 1.0;
    public static final double style2 = 1.1;
    public static final double style3 = 2.0;
    public static final double style4 = 3.0;
    public static final double style5 = 1.2;

    /**
     * Tests body_type branch by branch and starts at most one screen; a null sj fails with
     * NullPointerException on the first field read.
     */
    public static void startSubjectType(MiduActivity activity, SubjectList sj) {
        if (sj.body_type == SubjectType.TYPE_WEB) {
            // Title and url are stored under WebActivity's class name as the key, ahead of the
            // start call that follows.
            IntentValue.put(WebActivity.class.getName(), sj.title, sj.url);
            activity.startActivity(WebActivity.class);

        } else if (sj.body_type == SubjectType.TYPE_GOODS) {
            // Only the id is set on the new Goods, and that object is handed to the launcher
            // together with the detail screen.
            Goods goods = new Goods();
            goods.id = sj.goods_id;
            activity.getLauncher().startAction(GoodsDetailActivity.class, goods);
        } else if (sj.body_type == SubjectType.TYPE_SERVICE) {

            // The whole subject is passed through a static setter before the screen starts, rather
            // than through IntentValue as in the web and news branches.
            YQServicesDetailActivity.setSubject(sj);
            activity.startActivity(YQServicesDetailActivity.class);
        } else if (sj.body_type == SubjectType.TYPE_ORG) {

            YQOrgDetailActivity.setSubject(sj);
            activity.startActivity(YQOrgDetailActivity.class);
        } else if (sj.body_type == SubjectType.TYPE_NEWS) {
            // The news id is taken from goods_id, which this type reuses as the target id.
            News ns = new News();
            ns.id = sj.goods_id;
            IntentValue.put(NewsDetailActivity.class.getName(), ns);
            activity.startAction(NewsDetailActivity.class);
        } else if (sj.body_type == SubjectType.TYPE_ACTION) {
            // Categories 1 to 6 each open one screen; any other category leaves the user where
            // they are.
            if (sj.category == 1) {
                activity.startAction(LoveSupermarketActivity.class);//爱心超市
            } else if (sj.category == 2) {
                activity.startAction(StoreShopActivity.class);//商城
            } else if (sj.category == 3) {
                activity.startAction(NewsPagerActivity.class);//最新资讯
            } else if (sj.category == 4) {
                activity.startAction(ServiceVipListActivity.class);//会员权益
            } else if (sj.category == 5) {
                activity.startAction(NNMedicalTreatmentActivity.class);//牛牛邻里
            } else if (sj.category == 6) {
                activity.startAction(YYScreenActivity.class);//药到付款
            }
        } else if (sj.body_type == SubjectType.TYPE_SUPERMARKET) {
            activity.startAction(LoveSupermarketActivity.class);//爱心超市
        }
    }
}
