/*
 * Fills rows of a points history list with one ScoreHistory per row. The icon, the sign and the
 * label are chosen from whether the score is negative. The remark and creation time are shown as
 * given.
 */
package cc.md.peregrine.indexHome.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.ScoreHistory;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;

/**
 * 我的积分界面数据填充Adapter
 */
public class ScoreRecordAdapter extends HuiAdapter<ScoreHistory, ScoreRecordAdapter.Holder> {

    private final static String TAG = "ScoreRecordAdapter";

    /**
     * This field is read while the adapter is being constructed, and it casts the context to
     * MiduActivity, so the adapter must be built with a MiduActivity.
     */
    private final String access_token = ((MiduActivity) getContext()).getUser_2().access_token;

    public ScoreRecordAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);
    }

    @Override
    public void getView(Holder h, int position) {
        ScoreHistory scoreHistory = getDatas().get(position);

        // A negative score is points spent: the reduce icon, "-" and "消费".
        boolean gain = scoreHistory.score >= 0;
        h.imgScore.setImageResource(gain ? R.drawable.img_score_add : R.drawable.img_score_reduce);

        // Zero counts as a gain and shows "+ 0". The negative branch negates the value, so -5
        // shows as "- 5" rather than "- -5".
        h.tv_score.setText(gain ? "+ " + scoreHistory.score : "- " + (-scoreHistory.score));

        h.tv_acquire.setText(gain ? "获取" : "消费");

        h.tv_sianin.setText(scoreHistory.remark);

        h.tv_time.setText(scoreHistory.createtime);
    }

    /**
     * Every row view is looked up once per holder, and each bind then only sets content.
     */
    class Holder extends RecyclerView.ViewHolder {

        ImageView imgScore;                 //图片

        TextView tv_acquire;                 // 获取、消费
        TextView tv_sianin;                 // 签到、立即抢购、每日分享
        TextView tv_score;                  //  +10
        TextView tv_time;


        public Holder(View v) {
            super(v);
            imgScore = (ImageView) v.findViewById(R.id.img_score);
            tv_acquire = (TextView) v.findViewById(R.id.tv_acquire);
            tv_sianin = (TextView) v.findViewById(R.id.tv_sianin);
            tv_score = (TextView) v.findViewById(R.id.tv_score);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
        }
    }
}
