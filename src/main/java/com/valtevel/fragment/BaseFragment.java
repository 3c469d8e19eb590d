/*
 * Support-library Fragment base that logs each lifecycle callback it overrides through LogHelper,
 * after first delegating to the superclass. Log lines are tagged with the runtime subclass's
 * simple name. Subclasses also get an empty onRefresh hook, and the inner DataUpdateTask waits
 * briefly on a background thread before calling that hook on the UI thread.
 */
package com.valtevel.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.common.LogHelper;

public abstract class BaseFragment extends Fragment {
	/**
	 * Computed per instance from getClass(), so a subclass such as ChatRoomContactFragment logs
	 * under its own name, not BaseFragment.
	 */
	private final String TAG = this.getClass().getSimpleName();

	@Override
	public void onStart() {
		super.onStart();

		LogHelper.getInst().log(TAG, "...onStart...");
	}

	@Override
	public void onStop() {
		super.onStop();

		LogHelper.getInst().log(TAG, "...onStop...");

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogHelper.getInst().log(TAG, "...onAttach...");

	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogHelper.getInst().log(TAG, "...onDetach...");

	}

	@Override
	public void onResume() {
		super.onResume();
		LogHelper.getInst().log(TAG, "...onResume...");

	}

	@Override
	public void onPause() {
		super.onPause();
		LogHelper.getInst().log(TAG, "...onPause...");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogHelper.getInst().log(TAG, "...onDestroyView...");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogHelper.getInst().log(TAG, "...onActivityCreated...");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogHelper.getInst().log(TAG, "...onCreate...");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.getInst().log(TAG, "...onCreateView...");
		// Returns the plain Fragment result, which is null; subclasses that need a layout override
		// this method.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Empty by default; DataUpdateTask calls it once its delay ends, so a subclass overrides it to
	 * reload its views.
	 */
	public void onRefresh() {
	}

	/**
	 * A non-static inner class, so each task keeps a reference to its enclosing fragment and calls
	 * that fragment's onRefresh.
	 */
	class DataUpdateTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Waits 300 ms off the UI thread; an interruption just ends the wait early, and
				// the task still returns true.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				// Do nothing
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// onPostExecute runs on the UI thread, so onRefresh may touch views directly.
			onRefresh();

			super.onPostExecute(result);
		}
	}
}
