/*
 * Lists the helper users passed in by the launching screen and opens a user's detail screen on
 * tap. The list is read from slot 0 of the IntentValue entry stored under this class's name, and
 * it must be an ArrayList of User.
 */
package cc.md.peregrine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.PrivateHelperAdapter;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.libf.AdapterProxy;

import java.util.ArrayList;

/**
 * 私人小助手
 */
public class PrivateHelperListActivity extends MiduActivity {

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_private_helper);
        showToolbar("私人小助手");
        RecyclerView rv = (RecyclerView) findView(R.id.recyclerView);
        final ArrayList<User> list = (ArrayList<User>) IntentValue.get(getClass().getName())[0];
        PrivateHelperAdapter ph = new PrivateHelperAdapter(this, rv);
        ph.figList(0, null, 0).build();
        ph.setDatas(list);
        ph.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The same list object was given to the adapter, so the tapped position indexes it
                // directly, and the chosen User is passed to the detail screen.
                getLauncher().startAction(UserHelperDetailActivity.class, list.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }
}
