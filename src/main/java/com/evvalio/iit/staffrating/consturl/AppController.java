/*
 * Application subclass that stores itself and its application context in static fields in
 * onCreate, so other code can reach them through getInstance and getAppContext. Both return null
 * until onCreate has run. It also holds four public maps that screens can share for as long as the
 * process lives, and one Volley request queue. The queue is created on first use, and requests are
 * tagged when added so they can be cancelled by tag.
 */
package com.evvalio.iit.staffrating.consturl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evvalio.iit.staffrating.pojo.AnswerDetails;
import com.evvalio.iit.staffrating.pojo.CourseDetails;
import com.evvalio.iit.staffrating.pojo.QuestionHeader;
import com.evvalio.iit.staffrating.pojo.StaffDetails;

import java.util.HashMap;

public class AppController extends Application {

	public static final String TAG = "TCF";

	/**
	 * Application context saved in onCreate, so static callers can get one without holding an
	 * Activity.
	 */
	private static Context context;

	/**
	 * Stays null until the first getRequestQueue call; cancelPendingRequests relies on that null.
	 */
	private RequestQueue mRequestQueue;

	private static AppController mInstance;

	/**
	 * Shared mutable state: these maps start empty, and nothing in this class fills or clears
	 * them.
	 */
	public HashMap<Integer, StaffDetails> staffDetHm=new HashMap<Integer, StaffDetails>();

	public HashMap<String, CourseDetails> courseDetailsHm = new HashMap<String, CourseDetails>();

	public HashMap<String,QuestionHeader> quesHm= new HashMap<String,QuestionHeader>();

	public HashMap<String,AnswerDetails> resultHm= new HashMap<String,AnswerDetails>();



	@Override
	public void onCreate() {
		super.onCreate();
		// Set first in onCreate so that getInstance works for anything the rest of startup
		// triggers.
		mInstance = this;
		context = getApplicationContext();


		// Registered once per process; from then on every activity transition is logged under TAG.
		registerActivityLifecycleCallbacks(new LbaActivityLifecycleCallbacks());
	}

	private final static class LbaActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			Log.e(TAG, "onActivityCreated:" + activity.getLocalClassName());
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			Log.e(TAG, "onActivityDestroyed:" + activity.getLocalClassName());
		}

		@Override
		public void onActivityPaused(Activity activity) {
			Log.e(TAG, "onActivityPaused:" + activity.getLocalClassName());
		}

		@Override
		public void onActivityResumed(Activity activity) {
			Log.e(TAG, "onActivityResumed:" + activity.getLocalClassName());
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			Log.e(TAG, "onActivitySaveInstanceState:" + activity.getLocalClassName());
		}

		@Override
		public void onActivityStarted(Activity activity) {
			Log.e(TAG, "onActivityStarted:" + activity.getLocalClassName());

		}

		@Override
		public void onActivityStopped(Activity activity) {
			Log.e(TAG, "onActivityStopped:" + activity.getLocalClassName());
		}

	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public static Context getAppContext() {
		return context;
	}

	public RequestQueue getRequestQueue() {
		// Builds the queue lazily from the application context; later calls return the same queue.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {

		req.setTag(tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {

		// Requests added without a tag get TAG, so cancelPendingRequests(TAG) cancels all of them
		// together.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {

		// If no queue exists yet, nothing was ever queued, so there is nothing to cancel and no
		// queue is created.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
}
