/*
 * A list preference that plays a short preview of each sound as the user taps it in the dialog. It
 * writes the choice only when OK is pressed. The tapped row index is treated as an IIHFConstants
 * SOUND_ value, so the entries must be listed in that order. The field selectedItem carries the
 * tap to the OK handler. The field ringtone lets each new tap, and the closing of the dialog, stop
 * the previous preview.
 */
package com.dalvaza.sochi2014;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * Calss used for playing sound on dialog selecting.
 * 
 */
public class SoundListPreference extends ListPreference {

	/**
	 * -1 means no row has been tapped since the dialog opened.
	 */
	private int selectedItem = -1;
	private Ringtone ringtone;

	public SoundListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoundListPreference(Context context) {
		super(context);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// Each opening starts without a choice, so a choice tapped before a cancel is not kept.
		selectedItem = -1;
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CharSequence[] entryValues = getEntryValues();
				// Pressing OK without tapping a row leaves the stored value unchanged.
				if (selectedItem >= 0 && entryValues != null) {
					String value = entryValues[selectedItem].toString();
					setValue(value);
				}
			}
		});

		// Replaces the items set by the superclass. The current value's index is checked at first;
		// findIndexOfValue gives -1 when nothing matches, and then no row is checked.
		builder.setSingleChoiceItems(getEntries(), findIndexOfValue(getValue()), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ringtone != null && ringtone.isPlaying()) {
					ringtone.stop();
				}

				Uri soundUri;
				// The default sound entry is previewed with the system's notification sound.
				if (which == IIHFConstants.SOUND_DEFAULT) {
					soundUri = RingtoneManager.getActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_NOTIFICATION);
				} else {
					// For example, tapping the third row (which = 2) previews fans_and_horn.
					soundUri = EGluHelper.getSoundUri(getContext(), which);
				}

				if (soundUri != null) {
					ringtone = RingtoneManager.getRingtone(getContext(), soundUri);
					if (ringtone != null) {
						ringtone.play();
					}
				}

				selectedItem = which;
			}
		});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Stops any playing preview whichever way the dialog is closed.
		super.onDialogClosed(positiveResult);
		if (ringtone != null) {
			ringtone.stop();
		}
	}

}
