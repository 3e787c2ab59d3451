/*
 * Callbacks the balance presenter uses to deliver either the loaded balance or an error text.
 */
package com.ixvoro.android.transportboss.view.my.balance;

import com.ixvoro.android.transportboss.model.response.AccountBalanceResModel;

public interface BalanceView {
    void showBalance(AccountBalanceResModel model);

    void showError(String error);
}
