/*
 * A DialogFragment that lists the names of the given parameter beans and reports a tap with its
 * index, its bean and the type passed to show. The four-argument show must be used, because
 * onCreateDialog builds the items from mData.
 */
package com.app.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.app.bean.complaints.ComplaintParameterBean;

import java.util.List;

/**
 * The complaint form's picker: lists the names of one parameter list; the chosen item goes to
 * DialogClickConfirm with the type it was shown for (0 industry, 1 department, 2 area, 3 question type).
 */
public class ComplaintSelectDialog extends DialogFragment {

    public interface DialogClickConfirm {
        void click(int position, ComplaintParameterBean bean, int type);
    }

    private DialogClickConfirm mDialogClickConfirm;
    private List<ComplaintParameterBean> mData;
    private int mType;

    public void setDialogClickConfirm(DialogClickConfirm dialogClickConfirm) {
        mDialogClickConfirm = dialogClickConfirm;
    }

    public void show(FragmentManager fm, String tag, List<ComplaintParameterBean> data, int type) {
        mData = data;
        mType = type;
        show(fm, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The names keep the list order, so the tapped index picks the same bean in mData; an
        // empty list gives a dialog with a title and no items.
        String[] names = new String[mData.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mData.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity()).setTitle("请选择").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a listener, tapping an item only closes the dialog.
                if (mDialogClickConfirm != null) {
                    mDialogClickConfirm.click(which, mData.get(which), mType);
                }
            }
        }).create();
    }
}
