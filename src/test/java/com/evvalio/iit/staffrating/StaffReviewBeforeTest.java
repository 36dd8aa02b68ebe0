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
        StaffReviewBefore before = openingQuestion("21CS002", "CS301");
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
        assertTrue(before.isFinishing());
        waitFor(() -> service.feedback.containsKey("21CS002|CS301|F101"));
        JSONObject sent = service.feedback.get("21CS002|CS301|F101");
        assertEquals("NO", sent.getString("form"));
        assertEquals("2026CS301", sent.getString("courseno"));
        assertEquals("Could not attend the lectures", sent.getString("remarks"));
        assertEquals("JUL-NOV 2026", sent.getString("period"));
        assertEquals("{\"questionsref\":\"AI0\",\"ans\":\"no\"}", sent.getJSONArray("feedback").getJSONObject(0).toString());
        next(before, StaffDetailsListview.class);
    }
}
