/*
 * Lists the user's service bookings for one status tab, with paging, and lets the user cancel,
 * delete or open a booking. The tab status comes from the "status_key" argument. It chooses both
 * the server query and the Mailer channel this fragment listens on. Long-press actions and Mailer
 * events both remove a booking from the adapter by matching its id. The Mailer registration is
 * undone in onDestroy.
 */
package cc.md.peregrine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.base.App.MiduFragment;
import cc.md.base.http.HttpRequest;
import cc.md.bean.ServiceOrder;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.MySubServicePagerActivity;
import cc.md.peregrine.activity.ServicesOrderActivity;
import cc.md.peregrine.adapter.MySubServicesAdapter;

import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import event.Email;
import event.EventReceiver;
import event.Mailer;

import java.util.ArrayList;
import java.util.List;

public class SubServiceFragment extends MiduFragment {
    public static final String BUG = "SubServiceFragment";

    private PtrClassicFrameLayout refreshLayout;

    private RecyclerView rv;

    private MySubServicesAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.fra_subservice;
    }

    @Override
    public void onViewInit() {
        rv = findView(R.id.recyclerView);
        refreshLayout = findView(R.id.refreshLayout);
    }

    @Override
    public void onFragmentCreated() {

        adapter = (MySubServicesAdapter) new MySubServicesAdapter(getActivity(), rv).figList(0, null, 0.5f);
        adapter.build();
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });

        refreshLayout.autoRefresh(true);
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is derived from the number of items already loaded, at 20 per
                // page. With 20 items, (20+19)/20+1 gives 2; with 25 it gives 44/20+1, which is 3.
                getData((adapter.getDatas().size() + 19) / 20 + 1);
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ServiceOrder service = adapter.getDatas().get(position);
                // The selected ServiceOrder is passed directly as the extra for the order screen.
                getMiduActivity().startActivity(ServicesOrderActivity.class, service);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                ServiceOrder order = adapter.getDatas().get(position);
                // Status 1 (waiting to be accepted) offers cancellation; every other status offers
                // deletion.
                if (order.status == 1) {
                    cancelBooking(order);
                } else {
                    deleteBooking(order);
                }
            }
        });

        // Status 0 is the tab that shows all bookings, so only there does the adapter display each
        // item's status.
        int status = getArguments().getInt("status_key", 0);
        if(status==0){
            adapter.showStatus = true;
        }
        // The status also indexes TABS, so it must be a valid index into that array. The resulting
        // name is the Mailer channel this tab receives booking updates on.
        String key = MySubServicePagerActivity.TABS[status];
        Mailer.getInstance().register(this, key, new EventReceiver() {
            @Override
            public void onReceiver(Email msg) {
                ServiceOrder result = (ServiceOrder) msg.getData();
                // status 0: 全部 , 4: 删除预约单 , 1: 待接单  2: 已接单,  3 预约单完成 待点评 , -1: 拒绝预约单, 5: 已取消
                if (result.status == 4 || result.status == 5 || result.status == -1) {
                    List<ServiceOrder> list = adapter.getDatas();
                    for (int i = 0; i < list.size(); ++i) {
                        ServiceOrder o = list.get(i);
                        if (result.id == o.id) {
                            list.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops Mailer from delivering events to a destroyed fragment whose
        // adapter and views are gone.
        Mailer.getInstance().unregister(this);
    }

    private void cancelBooking(final ServiceOrder order) {

        new AppDialog(getActivity()).showDialog("确定要取消预约服务 ?", new AppDialog.OnDialogCallback() {
            @Override
            public void callback(View v, AppDialog dialog) {

                // The server call is made only after the user confirms in the dialog.
                getMiduActivity().httpPostToken(HttpRequest.cancelbooking(order.id), new HttpCallback() {
                    @Override
                    public void onResponse(RespEntity respEntity) {
                        // The booking is looked up by id when the reply arrives, because the list
                        // may have changed since the item was long-pressed.
                        removeOrder(order);
                    }
                });

            }
        });

    }

    private void deleteBooking(final ServiceOrder order) {

        new AppDialog(getActivity()).showDialog("确定要删除该订单 ?", new AppDialog.OnDialogCallback() {
            @Override
            public void callback(View v, AppDialog dialog) {

                getMiduActivity().httpPostToken(HttpRequest.deleteBooking(order.id), new HttpCallback() {
                    @Override
                    public void onResponse(RespEntity respEntity) {
                        removeOrder(order);
                    }
                });

            }
        });


    }


    /**
     * Removes the first adapter entry whose id matches and notifies only that position so the row
     * animates out. If no entry matches, nothing changes.
     */
    private void removeOrder(ServiceOrder order) {
        List<ServiceOrder> list = adapter.getDatas();
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).id == order.id) {
                list.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    private void getData(final int page) {
        // The same status argument used for the Mailer channel filters the bookings requested from
        // the server.
        int status = this.getArguments().getInt("status_key", 0);
        getMiduActivity().httpPostToken(HttpRequest.mybookings(status, page), new HttpCallback<ArrayList<ServiceOrder>>(false) {
            @Override
            public void onResponse(RespEntity<ArrayList<ServiceOrder>> respEntity) {
                ArrayList<ServiceOrder> list = respEntity.getResult();
                if (page == 1) {
                    adapter.setDatas(list);
                    refreshLayout.refreshComplete();
                } else {
                    adapter.addDatas(list);
                }
                // The null check keeps an empty reply from throwing. A page shorter than 20 ends
                // load-more.
                if (list != null && list.size() < 20) {
                    refreshLayout.loadMoreComplete();
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                // The base handler runs first, then both refresh and load-more indicators are
                // stopped, since either one may have started this request.
                super.handlerFailed(e);
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }
}
