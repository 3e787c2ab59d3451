/*
 * Supplies customers to the search screen from two sources. fetchCustomers pulls the full list
 * from the server off the main thread and saves it to the local store. searchCustomers then
 * queries that store synchronously. Network subscriptions are collected so that onDestroy can
 * cancel any still pending.
 */
package com.ixvoro.android.transportboss.view.customer.search;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.db.service.CustomerService;
import com.ixvoro.android.transportboss.greendao.entity.CustomerEntity;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CustomerItemResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;

import java.util.LinkedList;
import java.util.List;

import rx.functions.Func1;

public class CustomerSearchPresenterImpl implements CustomerSearchPresenter {
    CustomerSearchView view;
    /**
     * Holds every fetch subscription so onDestroy can cancel them together.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public CustomerSearchPresenterImpl(CustomerSearchView view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void searchCustomers(String text) {
        // Runs on the caller's thread and queries only the locally saved customers, so it finds
        // nothing until a fetch has stored some.
        List<CustomerEntity> customers = CustomerService.searchCustomers(text);
        List<CustomerItemResModel> result = new LinkedList<>();
        if (!FormatUtils.isEmpty(customers)) {
            for (CustomerEntity customer : customers) {
                result.add(customer.toResModel());
            }
        }
        // Always answers, even with an empty list, so the view's waiting state is cleared.
        view.showLocalCustomers(result);
    }

    @Override
    public void fetchCustomers() {
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        // The conversion and database save inside flatMap run on the IO scheduler before results
        // reach the main thread.
        subscriptions.add(ApiClient.getApiService().searchCustomers().subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).flatMap(new Func1<BaseResModel<CustomerItemResModel>, rx.Observable<List<CustomerItemResModel>>>() {
            @Override
            public rx.Observable<List<CustomerItemResModel>> call(BaseResModel<CustomerItemResModel> model) {
                if (model.isSuccess) {
                    if (!FormatUtils.isEmpty(model.responseDataList)) {
                        List<CustomerEntity> list = new LinkedList<>();
                        for (CustomerItemResModel customer : model.responseDataList) {
                            list.add(customer.toCustomerEntity());
                        }
                        // Stores fetched customers so later local searches can match them.
                        CustomerService.saveCustomers(list);
                        return rx.Observable.just(model.responseDataList);
                    }
                } else {
                    AppUtils.showToast(model.serverMessage);
                }
                // An empty or failed response still emits an empty list, which showCustomers then
                // stores as the full list.
                return rx.Observable.just(new LinkedList<CustomerItemResModel>());
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<List<CustomerItemResModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure in the request or the save step ends here with one generic message.
                view.showError("服务器异常");
            }

            @Override
            public void onNext(List<CustomerItemResModel> customers) {
                view.showCustomers(customers);
            }
        }));
    }
}
