/*
 * Builds a plain one-button alert inside a DialogFragment, so the fragment manager owns the dialog
 * and restores it with the activity. Callers show it under TAG.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.LogUtils;

/**
 * Tells the user there is no internet connection.
 */
public class NoConnectionDialogFragment extends DialogFragment {

    public static final String TAG = LogUtils.makeLogTag(NoConnectionDialogFragment.class);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The neutral button has no listener, so a tap only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.NoConnectionMessage)
                .setNeutralButton(android.R.string.ok, null)
                .create();
    }
}
