/*
 * Tests the closing screen. Submitting after all answers sends them to the service with the remark
 * and a form letter, after which the course list shows the faculty as rated. The form letter
 * follows the course type, unanswered questions are listed by number, and with no network nothing
 * is sent and the confirm dialog stays open.
 */
package com.evvalio.iit.staffrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StaffReviewAfterTest extends ServiceRun {

    /** Answers "Yes", then every rated question with option (or none with -1), and opens the last screen. */
    static StaffReviewAfter answerAll(StaffReviewBefore before, int option) throws Exception {
        before.findViewById(R.id.radio0).performClick();
        StaffReviewActivity review = next(before, StaffReviewActivity.class);
        // Keeps pressing Next until the screen starts another activity, so the loop ends whatever
        // the number of questions.
        while (shadowOf(review).peekNextStartedActivity() == null) {
            // Passing -1 leaves every question unanswered, which stores DEFAULT for each and
            // triggers the missing-answer check.
            if (option != -1) {
                review.grp.check(option);
            }
            review.findViewById(R.id.btn_next).performClick();
        }
        return next(review, StaffReviewAfter.class);
    }

    /** Presses Submit and then the confirm dialog's Yes. */
    static Dialog submit(StaffReviewAfter after) {
        after.findViewById(R.id.btn_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The send starts only when the confirm dialog's ok view is pressed.
        confirm.findViewById(R.id.ok).performClick();
        return confirm;
    }

    @Test
    public void submitSendsEveryAnswerAndTheListShowsTheFacultyRated() throws Exception {
        StaffReviewAfter after = answerAll(openingQuestion("21CS003", "CS301"), R.id.radio0);
        after.remark.setText("Clear lectures");
        submit(after);
        // The service files received feedback under the register number, course and faculty id
        // joined by bars.
        waitFor(() -> service.feedback.containsKey("21CS003|CS301|F101"));
        JSONObject sent = service.feedback.get("21CS003|CS301|F101");
        assertEquals("A", sent.getString("form"));
        assertEquals("Clear lectures", sent.getString("remarks"));
        JSONArray answers = sent.getJSONArray("feedback");
        // Four entries: the opening AI0 answer plus three rated questions. AI0 carries "yes" and
        // each rated answer carries the code SA that radio0 gives.
        assertEquals(4, answers.length());
        for (int i = 0; i < answers.length(); i++) {
            String ref = answers.getJSONObject(i).getString("questionsref");
            assertEquals(ref, ref.equals("AI0") ? "yes" : "SA", answers.getJSONObject(i).getString("ans"));
        }

        StaffDetailsListview list = next(after, StaffDetailsListview.class);
        waitFor(() -> !list.pDialog.isShowing());
        // After the send the course list reloads, and a color value of "1" marks the course as
        // rated.
        assertEquals("1", list.arrayList.get(position(list, "CS301")).get("color"));
    }

    @Test
    public void formFollowsTheCourseTypes() throws Exception {
        StaffDetailsListview list = courseList("21CS003");
        tap(list, "CS302");
        StaffDetails faculty = next(list, StaffDetails.class);
        faculty.simpleListView.performItemClick(null, 0, 0);
        // Answering the lab faculty of CS302 yields form B, while CS301 gave form A.
        submit(answerAll(next(faculty, StaffReviewBefore.class), R.id.radio5));
        waitFor(() -> service.feedback.containsKey("21CS003|CS302|F102"));
        assertEquals("B", service.feedback.get("21CS003|CS302|F102").getString("form"));
    }

    @Test
    public void unansweredQuestionsAreListed() throws Exception {
        StaffReviewAfter after = answerAll(openingQuestion("21CS001", "CS301"), -1);
        after.findViewById(R.id.btn_next).performClick();
        // With every rated answer left as DEFAULT, the alert lists questions 1 to 3.
        assertEquals("Please give your feedback for question(s) [1, 2, 3] before submitting",
                StaffDetailsListviewTest.alertMessage());
    }

    @Test
    public void noConnectionSendsNothing() throws Exception {
        StaffReviewAfter after = answerAll(openingQuestion("21CS001", "CS301"), R.id.radio2);
        // The network is cut only after answering, so just the send is affected.
        shadowOf((ConnectivityManager) after.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        Dialog confirm = submit(after);
        assertEquals(after.getString(R.string.checkinternetconnection), StaffDetailsListviewTest.alertMessage());
        assertTrue(confirm.isShowing());
        // pDialog stays null because the request is never built.
        assertNull("nothing sent", after.pDialog);
    }
}
