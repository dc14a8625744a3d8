/*
 * Help menu with four icons: close, open the password-change dialog, and two contact entries that
 * each pop up a plain AlertDialog naming a QQ contact. The contact comes from BzBaseInfo.gData's
 * pay app id, with a fixed fallback number when that id is empty. The two contact branches differ
 * only in title and message text.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fensatia.gamesdk.base.BzBaseInfo;
import app.sdk.core.SdkUtils;

public class HelpDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView close;

    public ImageView modifyPwd;

    public ImageView appService;

    public ImageView phoneService;

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_help";
    }

    @Override
    public void initView(View view) {
        close = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_iv_back"));
        modifyPwd = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_iv_modify"));
        appService = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_iv_service"));
        phoneService = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_iv_make_phone"));
        close.setOnClickListener(this);
        modifyPwd.setOnClickListener(this);
        appService.setOnClickListener(this);
        phoneService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            dismiss();
        } else if (v == modifyPwd) {
            ModifyPasswordDialog dialog = new ModifyPasswordDialog();
            // ModifyPasswordDialog opens on top through the fragment manager while this help
            // dialog stays open underneath it.
            dialog.show(getFragmentManager(), "modifyDialog");
        } else if (v == appService) {
            String qq;
            // TextUtils.isEmpty treats null and an empty string alike, so either case uses the
            // fixed fallback.
            if (!TextUtils.isEmpty(BzBaseInfo.gData.getPay_app_id())) {
                qq = BzBaseInfo.gData.getPay_app_id();
            } else {
                qq = "100000000";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("客服界面");
            builder.setMessage("如遇到游戏问题请您联系客服QQ：" + qq);
            builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The close button only closes the alert, not the help dialog.
                    dialog.dismiss();
                }
            });
            builder.show();
        } else if (v == phoneService) {
            String qq;
            if (!TextUtils.isEmpty(BzBaseInfo.gData.getPay_app_id())) {
                qq = BzBaseInfo.gData.getPay_app_id();
            } else {
                qq = "100000000";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("电话界面");
            // The phone entry has no calling feature; its message says the feature is not
            // available and points to QQ support instead.
            builder.setMessage("暂无此功能，请您联系客服QQ：" + qq);
            builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
