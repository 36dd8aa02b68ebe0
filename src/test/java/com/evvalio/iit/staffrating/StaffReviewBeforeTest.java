/*
 * Tests the "no" answer on the before-review screen against the feedback service stub. Choosing
 * radio1 shows the submit button and the remark box. An empty remark is refused on the screen, and
 * a filled one sends a NO form with one answer, then moves on to the staff list. A second screen
 * for the same rating, opened before the first one sent, is then refused by the service.
 */
package com.evvalio.iit.staffrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StaffReviewBeforeTest extends ServiceRun {

    @Test
    public void noSendsTheRemarkOnly() throws Exception {
        // Both screens are opened before anything is sent, so the second one still offers the
        // question and only the service can refuse it.
        StaffReviewBefore before = openingQuestion("21CS002", "CS301");
        StaffReviewBefore again = openingQuestion("21CS002", "CS301");
        View submit = before.findViewById(R.id.btn_submit);
        assertEquals(View.GONE, submit.getVisibility());
        before.findViewById(R.id.radio1).performClick();
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals(View.VISIBLE, before.findViewById(R.id.linlayout).getVisibility());

        submit.performClick();
        assertEquals(before.getString(R.string.remark), ShadowToast.getTextOfLatestToast());
        assertFalse(before.isFinishing());

        before.remark.setText("Could not attend the lectures");
        submit.performClick();
        // The key is studentreg|courseno|Facultycode, which is how the stub stores each rating.
        waitFor(() -> service.feedback.containsKey("21CS002|CS301|F101"));
        JSONObject sent = service.feedback.get("21CS002|CS301|F101");
        assertEquals("NO", sent.getString("form"));
        // The stub looks the course up by its courseid from this field, so the expected value is
        // the courseid, not CS301.
        assertEquals("2026CS301", sent.getString("courseno"));
        assertEquals("Could not attend the lectures", sent.getString("remarks"));
        assertEquals("JUL-NOV 2026", sent.getString("period"));
        assertEquals("{\"questionsref\":\"AI0\",\"ans\":\"no\"}", sent.getJSONArray("feedback").getJSONObject(0).toString());
        next(before, StaffDetailsListview.class);
        assertTrue(before.isFinishing());

        // The same form, opened before the first was sent, is refused: the screen says why and stays.
        again.findViewById(R.id.radio1).performClick();
        again.remark.setText("Sent twice");
        again.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !again.pDialog.isShowing());
        assertEquals("Feedback for MEERA IYER is already given", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // The stub checks for an earlier rating before it stores anything, so the first remark is
        // still the one kept.
        assertEquals("Could not attend the lectures", service.feedback.get("21CS002|CS301|F101").getString("remarks"));
    }
}
