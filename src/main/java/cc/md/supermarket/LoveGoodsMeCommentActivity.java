/*
 * Shows the user's own comment as a one-item list, using the same comment list layout and adapter
 * as the full comment screen. A CommentBean from the launching screen is copied into a
 * GoodsComment, with the signed-in user attached as its author, and pull-down refresh is turned
 * off because nothing more is loaded.
 */
package cc.md.supermarket;

import android.os.Bundle;

import cc.md.base.App.MiduActivity;
import cc.md.bean.CommentBean;
import cc.md.bean.GoodsComment;
import cc.md.peregrine.R;
import cc.md.peregrine.mdk.detail.GoodsCommentAdapter;

import java.util.Arrays;

public class LoveGoodsMeCommentActivity extends MiduActivity {

    private GoodsCommentAdapter adapter;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_love_goods_comment_list);
        showToolbar("我的评价");

        adapter = new GoodsCommentAdapter(this, getRecyclerView(), R.layout.rv_goods_comment);
        adapter.figList(0,  null, 0.0F)
                .build();

        CommentBean bean= (CommentBean) consumeValue(0);
        GoodsComment comment=new GoodsComment();
        comment.content=bean.comment.content;
        comment.createtime=bean.comment.createtime;
        // star arrives as a string and is parsed here. A non-numeric value makes parseInt throw.
        comment.star=Integer.parseInt(bean.comment.star);
        comment.images=bean.comment.images;
        comment.userInfo=getUser_2();
        adapter.setDatas(Arrays.asList(comment));

        // Refresh is disabled because the list never reloads from the server.
        getRefreshLayout().setRefreshDownEnable(false);
    }
}
