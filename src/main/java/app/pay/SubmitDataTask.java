package app.pay;

import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.plugin.FensatiaUser;

public class SubmitDataTask implements Runnable {

    public final SdkBridge manager;
    public final BzUserExtraData extraData;

    public SubmitDataTask(SdkBridge manager, BzUserExtraData extraData) {
        this.manager = manager;
        this.extraData = extraData;
    }

    @Override
    public void run() {
        // Role data goes to FensatiaUser for other channels and to PayManager.reportRoleData for the
        // default one.
        if (!manager.isDefaultChannel()) {
            FensatiaUser.getInstance().submitExtraData(extraData);
        } else {
            PayManager.getInstance().reportRoleData(extraData);
        }
    }
}
