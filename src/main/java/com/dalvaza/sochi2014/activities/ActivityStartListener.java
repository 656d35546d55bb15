/*
 * Callback contract with one method that hands the implementer an Intent to start.
 */
package com.dalvaza.sochi2014.activities;

import android.content.Intent;

public interface ActivityStartListener {

	public void startActivityWithIntent(Intent intent);
}
