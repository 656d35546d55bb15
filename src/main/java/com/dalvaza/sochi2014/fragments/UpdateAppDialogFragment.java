/*
 * Prompts the user to update the app with a cancelable dialog: Cancel only dismisses it, while the
 * update button opens the Google Play URI from IIHFConstants.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.LogUtils;

public class UpdateAppDialogFragment extends DialogFragment {

    public static final String TAG = LogUtils.makeLogTag(UpdateAppDialogFragment.class);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built inside onCreateDialog, so the DialogFragment can rebuild the same dialog when it
        // is recreated; the null listener on Cancel means that button only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.wrong_version_title)
                .setMessage(R.string.wrong_version_message)
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(
                        R.string.updateButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the store page for this package id through the market
                                // scheme; with no app able to handle that scheme, nothing opens.
                                final Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(IIHFConstants.GOOGLE_PLAY_URI));
                                // The empty catch keeps a missing handler from crashing the app,
                                // and the dialog still closes after the click.
                                try {
                                    startActivity(appIntent);
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                        }
                )
                .create();
    }

}
