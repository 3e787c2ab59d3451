/*
 * Lets the list screen reuse the detail tab's query. This object is the list's presenter and also
 * the view of its own CustomerOutDetailPresenterImpl, so requestDetail runs queryDetail there. The
 * answers come back through showDetail and showError, which pass them on to the list view.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.list;

import com.ixvoro.android.transportboss.model.request.CustomerOutDetailReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutDetailResModel;
import com.ixvoro.android.transportboss.view.customer.billnum.list.contract.CustomerOutputListPresenter;
import com.ixvoro.android.transportboss.view.customer.billnum.list.contract.CustomerOutputListView;
import com.ixvoro.android.transportboss.view.customer.billnum.detail.CustomerOutDetailPresenterImpl;
import com.ixvoro.android.transportboss.view.customer.billnum.detail.CustomerOutDetailView;

/**
 * Asks through the detail tab's CustomerOutDetailPresenterImpl: each request ends in exactly one
 * showDetail or showError on the view, unless it was detached.
 */
public class CustomerOutputListPresenterImpl implements CustomerOutputListPresenter, CustomerOutDetailView {

    private CustomerOutputListView view;
    private final CustomerOutDetailPresenterImpl presenter = new CustomerOutDetailPresenterImpl(this);

    public CustomerOutputListPresenterImpl(CustomerOutputListView view) {
        this.view = view;
    }

    @Override
    public void requestDetail(CustomerOutDetailReqModel request) {
        // Once the presenter is detached, no new query is started.
        if (view != null) {
            presenter.queryDetail(request);
        }
    }

    @Override
    public void detach() {
        // The view is cleared before the inner presenter is destroyed, so any answer that arrives
        // in between is dropped.
        view = null;
        presenter.onDestroy();
    }

    @Override
    public void showError(String msg) {
        // An answer that arrives after detach is dropped instead of reaching a view that is gone.
        if (view != null) {
            view.showError(msg);
        }
    }

    @Override
    public void showDetail(CustomerOutDetailResModel responseModel) {
        if (view != null) {
            view.showDetail(responseModel);
        }
    }
}
