/*
 * Shows a list of two map apps, titled with the location's address, and turns the choice into a
 * view intent using that app's own URI scheme. setAreaLocationBean must be called before the
 * dialog is shown, since both the title and the query read the bean's address.
 */
package com.app.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.app.bean.area.AreaLocationBean;
import com.app.utils.DebugUntil;

/**
 * Offers the map apps to find an address in: the chosen one is opened on it, or a toast says it is
 * not installed.
 */
public class MapSelectDialog extends DialogFragment {
    private static final String[] MAPS = {"百度地图", "高德地图"};
    private AreaLocationBean mAreaLocationBean;

    public void setAreaLocationBean(AreaLocationBean bean) {
        mAreaLocationBean = bean;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(mAreaLocationBean.getAddress())
                .setItems(MAPS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMap(which);
                    }
                }).create();
    }

    private void openMap(int which) {
        // Encoding the address keeps spaces and reserved characters from breaking the query
        // string.
        String address = Uri.encode(mAreaLocationBean.getAddress());
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(which == 0
                ? "baidumap://map/geocoder?src=" + getActivity().getPackageName() + "&address=" + address
                : "androidamap://poi?sourceApplication=" + getActivity().getPackageName() + "&keywords=" + address));
        // resolveActivity returns null when no installed app handles the URI; in that case the
        // toast names the chosen MAPS entry instead of starting an activity.
        if (in.resolveActivity(getActivity().getPackageManager()) == null) {
            DebugUntil.createInstance().toastStr("未安装" + MAPS[which]);
        } else {
            startActivity(in);
        }
    }
}
