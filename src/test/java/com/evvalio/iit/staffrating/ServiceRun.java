package com.evvalio.iit.staffrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.FeedbackService;

/**
 * Runs the tests against the feedback service stand-in, started once per run on the port that
 * Consturl's setting names, and follows the app from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceRun {

    static FeedbackService service;

    @BeforeClass
    public static void startService() throws Exception {
        if (service == null) {
            service = FeedbackService.start(URI.create(System.getProperty("consturl.ipaddress")).getPort());
        }
    }

    /** Runs the main looper, where Volley answers, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the app got no reply in time", done.getAsBoolean());
    }

    /** Opens the activity that from started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The course list of a student whose details LoginActivity has stored, once it is loaded. */
    static StaffDetailsListview courseList(String studentreg) throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", 0).edit()
                .putString(StaffDetailsListview.STUDENTREG, studentreg)
                .putString(StaffDetailsListview.PERIOD, "JUL-NOV 2026").commit();
        StaffDetailsListview list = Robolectric.buildActivity(StaffDetailsListview.class).setup().get();
        waitFor(() -> !list.pDialog.isShowing());
        return list;
    }

    /** The position of a course's row in the course list. */
    static int position(StaffDetailsListview list, String courseno) {
        for (int i = 0; i < list.arrayList.size(); i++) {
            if (list.arrayList.get(i).get("courseid").equals(courseno)) {
                return i;
            }
        }
        throw new AssertionError(courseno + " is not listed");
    }

    /** Taps the row of a course in the course list. */
    static void tap(StaffDetailsListview list, String courseno) {
        int i = position(list, courseno);
        list.simpleListView.performItemClick(null, i, i);
    }

    /** The opening question for the one faculty of a course. */
    static StaffReviewBefore openingQuestion(String studentreg, String courseno) throws InterruptedException {
        StaffDetailsListview list = courseList(studentreg);
        tap(list, courseno);
        return next(list, StaffReviewBefore.class);
    }
}
