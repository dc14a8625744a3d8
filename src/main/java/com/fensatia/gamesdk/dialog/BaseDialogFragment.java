package com.fensatia.gamesdk.dialog;

import android.app.Activity;

/**
 * The SDK dialogs' base under this package's names: app.dialog.BaseDialogFragment, with the
 * activity as mContext and the layout named by getLayoutId.
 */
public abstract class BaseDialogFragment extends app.dialog.BaseDialogFragment {

    public Activity mContext;

    public abstract String getLayoutId();

    @Override
    public String getLayoutName() {
        return getLayoutId();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }
}
