/*
 * Binds a list of Question records into rows of R.layout.rv_news_comment. Each row shows the
 * asker's avatar, name, question text and time, plus a reply block that appears only when an
 * answer exists. The base HuiAdapter supplies the data list and context and calls getView with a
 * Holder whose views are looked up once, in its constructor.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.bean.Question;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

// 新闻评论

public class NewsCommentAdapter extends HuiAdapter<Question, NewsCommentAdapter.Holder> {

    public NewsCommentAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.rv_news_comment);
    }

    @Override
    public void getView(Holder h, int position) {
        // askuser is read without a check, so every Question in the list needs a non-null askuser.
        Question q = getDatas().get(position);
        h.tvName.setText(q.askuser.name);
        h.tvContent.setText(q.ask);
        h.tvDate.setText(q.createtime);

        // Hiding the reply layout when answer is empty stops a recycled row from showing an
        // earlier row's reply. The reply texts are only rewritten when the layout is shown.
        if (TextUtils.isEmpty(q.answer)) {
            h.layoutTeachMsg.setVisibility(View.GONE);
        } else {
            h.tvReplyMsg.setText(q.answer);
            h.tvReplyDate.setText(q.aswertime);
            h.layoutTeachMsg.setVisibility(View.VISIBLE);
        }
        // The avatar URL is the fixed file prefix plus askuser.img. img_user_def shows while it
        // loads, and the image is drawn as a circle.
        HuiImage.getInstance().from(getContext(), "http://files.example/f/d/" + q.askuser.img)
                .figLoading(R.drawable.img_user_def).loaderCircle(h.imgView);
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView tvName, tvContent, tvDate, tvReplyMsg, tvReplyDate;
        private LinearLayout layoutTeachMsg;

        public Holder(View itemV) {
            super(itemV);
            layoutTeachMsg = (LinearLayout) itemV.findViewById(R.id.layout_teachMsg);
            imgView = (ImageView) itemV.findViewById(R.id.img_view);
            tvName = (TextView) itemV.findViewById(R.id.tv_name);
            tvContent = (TextView) itemV.findViewById(R.id.tv_content);
            tvDate = (TextView) itemV.findViewById(R.id.tv_date);
            tvReplyMsg = (TextView) itemV.findViewById(R.id.tv_replyMsg);
            tvReplyDate = (TextView) itemV.findViewById(R.id.tv_replyDate);
        }
    }
}
