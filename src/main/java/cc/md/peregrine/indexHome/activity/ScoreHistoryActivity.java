/*
 * Lists the user's points history from "score/scoreHistory", sent with no parameters, in a
 * RecyclerView with thin dividers.
 */
package cc.md.peregrine.indexHome.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.ScoreHistory;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.adapter.ScoreRecordAdapter;

import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreHistoryActivity extends MiduActivity {

	private ScoreRecordAdapter adapter;

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_score_record);
		showToolbar("积分记录");
		RecyclerView rv = (RecyclerView) findView(R.id.recyclerView);
		// Configures a vertical list with a 0.5 divider in the divider_d6d6d6 colour; build() must
		// run before setDatas fills it.
		adapter = (ScoreRecordAdapter) new ScoreRecordAdapter(this, rv, R.layout.lv_score_record)
				.figList(ContextCompat.getColor(this, R.color.divider_d6d6d6), null, 0.5f);
		adapter.build();

		Map<String, String> map = new HashMap<>();
		httpPost("score/scoreHistory", map, new FastRequest<List<ScoreHistory>>() {
			@Override
			public void onResponse(RespEntity<List<ScoreHistory>> respEntity) {
				adapter.setDatas(respEntity.getResult());
			}
		});

	}
}
