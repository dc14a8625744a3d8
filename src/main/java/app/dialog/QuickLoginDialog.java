/*
 * Shows the current user's account name and password after a quick login and saves a screenshot of
 * them once the layout is first drawn. Tapping the enter button opens SaveScreenshotsDialog and
 * closes this dialog.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

import com.fensatia.gamesdk.base.BzBaseInfo;
import app.sdk.core.SdkUtils;
import app.util.ScreenshotUtil;
import com.fensatia.gamesdk.utils.ToastUtil;

public class QuickLoginDialog extends BaseDialogFragment implements View.OnClickListener{

    public Button btnEnterGame;

    public TextView tvAccount;

    public TextView tvPassword;
    @Override
    public String getLayoutName() {
        return "fensatia_dialog_quick";
    }

    @Override
    public void initView(View view) {
        btnEnterGame = view.findViewById(SdkUtils.getResourceId(activity,"id","fensatia_btn_enter_game"));
        tvAccount =  view.findViewById(SdkUtils.getResourceId(activity,"id","fensatia_tv_quick_account"));
        tvPassword =  view.findViewById(SdkUtils.getResourceId(activity,"id","fensatia_tv_quick_password"));
        // Global layout fires after the views are measured and laid out, so the screenshot
        // includes the filled-in text. The listener removes itself so later layouts do not save
        // again, and a failed save is logged and shown as a toast without stopping the dialog.
        btnEnterGame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    ScreenshotUtil.saveScreenshot(activity);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(activity, "保存失败");
                }
                btnEnterGame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // These values come from the global gUser, which must be set before this dialog is shown.
        tvAccount.setText(BzBaseInfo.gUser.getUname());
        tvPassword.setText(BzBaseInfo.gUser.getPwd());
        btnEnterGame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==btnEnterGame){
            SaveScreenshotsDialog dialog = new SaveScreenshotsDialog();
            // The next dialog is shown through the activity's fragment manager before this one is
            // dismissed.
            dialog.show(activity.getFragmentManager(),"saveScreensDialog");
            dismiss();
        }
    }
}
