/*
 * BalanceRefreshThread posts this to the UI thread when the balance is zero or less past chapter
 * 10. It reaches the chapter activity through the thread's listener, sets the coin label to the
 * balance with a recharge hint, and opens a ChargeDialog built with the balance text.
 */
package app.novel;

import app.charge.ChargeDialog;
import app.wechat.StoragePaths;

/**
 * RechargePromptTask — Runnable that shows the charge dialog on the UI thread.
 */
public final class RechargePromptTask implements Runnable {
    public final BalanceRefreshThread refreshThread;

    public RechargePromptTask(BalanceRefreshThread refreshThread) {
        this.refreshThread = refreshThread;
    }

    @Override
    public final void run() {
        NovelChapterActivity host = this.refreshThread.listener.activity;
        String balanceText = StoragePaths.coinBalance + "阅读币，点这充值";
        host.coinView.setText(balanceText);
        String reason = "用户剩余电子币资金 RemainingMoney = " + StoragePaths.coinBalance;
        ChargeDialog dialog = new ChargeDialog(host.activity, reason);
        dialog.show();
    }
}
