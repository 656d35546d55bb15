package com.dalvaza.sochi2014;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

/**
 * Obsahuje pomocne funkcie pre aktivity.
 */
public final class EGluHelper {

	private EGluHelper() {
	};

	/**
	 * Vracia hodnotu px pre hodnotu v dp.
	 * 
	 * @param context
	 *            kontext aktivity
	 * @param dp
	 *            hodnota v dp
	 * @return hodnnota v px
	 */
	public static int dpToPx(final Context context, final int dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Truncates toward zero, so with density 1.5, 3 dp gives 4 px, not 5.
		return (int) (dp * scale);
	}

	/**
	 * Returns actual translated String
	 * 
	 * @param activity
	 * @param stringName
	 * @param toLowerCase
	 * @return
	 */
	public static String getStringByName(Context activity, String stringName, boolean toLowerCase) {
		// Spaces become underscores so a display name such as "Group A" can match a resource named
		// Group_A.
		String newStringName = stringName.replace(" ", "_");
		if (toLowerCase) {
			newStringName = newStringName.toLowerCase();
		}
		// The package is fixed here rather than taken from the context, so lookups always use this
		// app's resources.
		int identifier = activity.getResources().getIdentifier(newStringName, "string", "com.dalvaza.sochi2014");
		// getIdentifier returns 0 when no string resource has that name; the untouched original
		// name is returned then, not the normalised one.
		return identifier != 0 ? activity.getString(identifier) : stringName;
	}

	public static void setNavbar(Activity a) {
	}

	/**
	 * Vytvori info dialog ktory oznamuje, ze nemame pocas aktualizacie zdroj na
	 * vstupe.
	 * 
	 * @param mContext
	 */
	public static void createNoConnectionDialog(Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mContext.getString(R.string.NoConnectionMessage))
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public static void createCommunicationErrorDialog(Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mContext.getString(R.string.CommunicationErrorMessage))
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Vracia URI zdruioka na zakladne ID definovanom v IIHFConstatns
	 * 
	 * @param mContext
	 *            kontext
	 * @param id
	 *            id zdroja
	 * @return URI zdroja
	 */
	public static Uri getSoundUri(Context mContext, int id) {
		int soundID;
		// SOUND_DEFAULT and any other value return null, and callers must handle that.
		switch (id) {
		case IIHFConstants.SOUND_BOO:
			soundID = R.raw.boo;
			break;
		case IIHFConstants.SOUND_FANS_AND_HORN:
			soundID = R.raw.fans_and_horn;
			break;
		case IIHFConstants.SOUND_FANS:
			soundID = R.raw.fans;
			break;
		case IIHFConstants.SOUND_HORN:
			soundID = R.raw.horn;
			break;
		case IIHFConstants.SOUND_ORGAN_AND_BUZZER:
			soundID = R.raw.organ_and_buzzer;
			break;
		case IIHFConstants.SOUND_ORGAN_AND_DRUMS:
			soundID = R.raw.organ_and_drums;
			break;
		case IIHFConstants.SOUND_ORGAN:
			soundID = R.raw.organ;
			break;
		case IIHFConstants.SOUND_WHISTLE:
			soundID = R.raw.whistle;
			break;
		default:
			return null;
		}
		// Builds an android.resource URI from the numeric raw resource id, which changes between
		// builds and must not be stored.
		return Uri.parse("android.resource://" + mContext.getPackageName() + "/" + soundID);
	}

	/**
	 * Vracia URI zdruioka na zakladne ID definovanom v android res
	 * 
	 * @param mContext
	 *            kontext
	 * @param soundID
	 *            id zdroja
	 * @return URI zdroja
	 */
	public static Uri getSoundUriById(Context mContext, int soundID) {
		return Uri.parse("android.resource://" + mContext.getPackageName() + "/" + soundID);
	}
}
