/*
 * Shows the news items found for a search key passed in by the launching screen, and opens the
 * detail screen for an item that is tapped. onInstance reads the key and titles the toolbar with
 * it. It then builds the list adapter with its click handler and calls getData, whose response
 * replaces the adapter's items.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.News;
import cc.md.bean.SearchKey;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.activity.NewsDetailActivity;
import cc.md.peregrine.indexHome.adapter.NewsAdapter;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.libf.AdapterProxy;

import java.util.ArrayList;

public class NewsSearchActivity extends MiduActivity {

    private NewsAdapter newsAdapter;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_news);
        // Argument slot 0 must hold a SearchKey; its key is both the toolbar title and the search
        // text sent to the server.
        final SearchKey sk = (SearchKey) consumeValue(0);
        showToolbar(sk.key);

        newsAdapter = new NewsAdapter(this, getRecyclerView());
        newsAdapter.figList(ContextCompat.getColor(this, R.color.divider_color), null, 0.5f).build();
        newsAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                News ns = newsAdapter.getDatas().get(position);
                // The tapped item is stored under the detail screen's class name before that
                // screen starts, so it is in place when the screen opens.
                IntentValue.put(NewsDetailActivity.class.getName(), ns);
                startAction(NewsDetailActivity.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        getData(sk);
    }

    private void getData(SearchKey sk){
        final Parameter param = HttpRequest.search_content(sk.key, 5, sk.conditiond, -1d, -1d, 1);
        httpPostToken(param, new HttpCallback<ArrayList<News>>() {
            @Override
            public void handlerFailed(CodeException e) {
            }

            @Override
            public void onResponse(RespEntity<ArrayList<News>> respEntity) {
                ArrayList<News> list = respEntity.getResult();
                // The result replaces the whole list. A failed request reaches the empty
                // handlerFailed and leaves the list as it was.
                newsAdapter.setDatas(list);
            }
        });
    }
}
