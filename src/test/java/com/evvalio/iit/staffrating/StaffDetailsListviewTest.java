/*
 * Checks the course list screen against the service's data: row texts, greying of courses whose
 * faculty are all rated, the failure message, alerts for a closed window or a rated faculty,
 * refused question loads and the Up action. Rows are built through the adapter's getView, so their
 * views can be read without any layout pass.
 */
package com.evvalio.iit.staffrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evvalio.iit.staffrating.consturl.AppController;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StaffDetailsListviewTest extends ServiceRun {

    /**
     * Builds a row straight from the adapter with no recycled view, so it reflects only that row's
     * data.
     */
    static View row(StaffDetailsListview list, String courseno) {
        return list.simpleListView.getAdapter().getView(position(list, courseno), null, list.simpleListView);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the message of the newest dialog and fails if that dialog is not showing; the other
     * screen tests use it too.
     */
    static String alertMessage() {
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        return text(alert.getWindow().getDecorView(), android.R.id.message);
    }

    @Test
    public void listsEachCourseAndGreysOnlyFullyRatedOnes() throws Exception {
        StaffDetailsListview list = courseList("21CS001");
        // This student has four courses; the row's courseid text view shows the period stored at
        // login, not the course number.
        assertEquals(4, list.simpleListView.getAdapter().getCount());
        View os = row(list, "CS301");
        assertEquals("Operating Systems - CS301", text(os, R.id.coursename));
        assertEquals("Meera iyer", text(os, R.id.staffname));
        assertEquals("JUL-NOV 2026", text(os, R.id.courseid));
        // A course with two faculty lists both names in one row, separated by a comma and a space.
        assertEquals("Ravi kumar, Lata menon", text(row(list, "CS302"), R.id.staffname));

        // The colour resource is named gary, as in the app. A course whose faculty are all rated
        // gets it as a ColorDrawable background, while the others get no background.
        int grey = list.getResources().getColor(R.color.gary);
        assertEquals(grey, ((ColorDrawable) row(list, "MA201").findViewById(R.id.linerback).getBackground()).getColor());
        // one of CS302's two faculty is rated: not greyed
        assertNull(row(list, "CS302").findViewById(R.id.linerback).getBackground());
    }

    @Test
    public void serviceFailureShowsItsMessage() throws Exception {
        StaffDetailsListview list = courseList("99XX999");
        // A failed status from the service puts its message in the error view and hides the list.
        assertEquals("Unknown register number 99XX999", list.error.getText().toString());
        assertEquals(View.GONE, list.simpleListView.getVisibility());
    }

    @Test
    public void studentWithoutCoursesIsNotLeftBehindTheProgressDialog() throws Exception {
        // courseList waits for the progress dialog to close
        assertEquals(0, courseList("21CS004").simpleListView.getAdapter().getCount());
    }

    @Test
    public void oneFacultyCourseOpensItsOpeningQuestion() throws Exception {
        StaffDetailsListview list = courseList("21CS001");
        tap(list, "CS301");
        StaffReviewBefore before = next(list, StaffReviewBefore.class);
        // The extras passed to the opening question carry the course, the student, the faculty id
        // and the subject type.
        assertEquals("CS301", before.courseid);
        assertEquals("21CS001", before.studentRegno);
        assertEquals("F101", before.staffid);
        assertEquals("T", before.subjecttype);
        assertEquals("Did you attend this faculty's lectures regularly?", text(before.getWindow().getDecorView(), R.id.question));
    }

    @Test
    public void closedWindowOrRatedFacultyOnlyAlerts() throws Exception {
        StaffDetailsListview list = courseList("21CS001");
        // Neither tap starts an activity. Each only raises an alert: the first for a course whose
        // window is closed, the second for a course already rated.
        tap(list, "HS201");
        assertEquals(list.getString(R.string.feedbackwindowclosedmessage), alertMessage());
        tap(list, "MA201");
        assertEquals(list.getString(R.string.alreadyfeedbackmessage), alertMessage());
        // Idling the looper first lets any pending start be recorded before the test asserts that
        // there was none.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void refusedQuestionsShowTheServiceMessage() throws Exception {
        StaffDetailsListview list = courseList("21CS001");
        // the list still shows the window open after the service closed it
        AppController.getInstance().courseDetailsHm.get("HS201").setCoursefeedbackwindow("yes");
        // The tap now asks the service for questions; the service refuses, and its message arrives
        // as a toast while nothing is started.
        tap(list, "HS201");
        waitFor(() -> "The feedback window of HS201 is closed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void upClearsTheHeldDataAndOpensTheLoginScreen() throws Exception {
        StaffDetailsListview list = courseList("21CS001");
        // Up empties both maps held by AppController, finishes the list and starts the login
        // screen.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(AppController.getInstance().courseDetailsHm.isEmpty());
        assertTrue(AppController.getInstance().quesHm.isEmpty());
        assertTrue(list.isFinishing());
        next(list, LoginActivity.class);
    }
}
