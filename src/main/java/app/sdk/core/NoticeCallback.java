/*
 * Handles the reply of a notice request. When the reply has code 200 and its is_open field is
 * exactly "1", the notice page opens in a NoticeDialog. The dialog's URL is the server base
 * followed by the reply's relative path. Otherwise only a skip is logged, and a failed request is
 * dropped with no action.
 */
package app.sdk.core;

import app.dialog.NoticeDialog;
import app.util.Logger;

import com.fensatia.game.sdk.BzSDK;

import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.bean.NoticeBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

public class NoticeCallback implements BzHttpCallback {
    public final SdkManager owner;

    public NoticeCallback(SdkManager mgr) {
        this.owner = mgr;
    }

    @Override
    public void onFailed(String message) {
    }

    @Override
    public void onSuccess(Object data) {
        NoticeBean noticeBean = (NoticeBean) data;
        if (noticeBean.getCode() == 200) {
            if ("1".equals(noticeBean.getData().getIs_open())) {
                Logger.log("加载公告 -->" + noticeBean.getData().getUrl());
                NoticeDialog dialog = new NoticeDialog();
                // Plain concatenation, so the relative path from the reply must fit the base's
                // trailing slash.
                dialog.url = BzHttpUtil.getServerUrl("https://srvapi.gameservice.example/") + noticeBean.getData().getUrl();
                dialog.show(BzSDK.getInstance().getContext().getFragmentManager(), "NoticeDialog");
                return;
            }
            // Reached only for code 200 when is_open is anything other than "1"; other codes log
            // nothing at all.
            Logger.log("跳过公告");
        }
    }
}
