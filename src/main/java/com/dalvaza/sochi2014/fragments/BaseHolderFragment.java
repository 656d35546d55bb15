/*
 * Abstract support-library fragment whose subclasses must implement onConnected.
 */
package com.dalvaza.sochi2014.fragments;

import android.support.v4.app.Fragment;

public abstract class BaseHolderFragment extends Fragment {

	public abstract void onConnected();

}
