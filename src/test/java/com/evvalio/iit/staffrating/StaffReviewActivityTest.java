/*
 * Walks through the question screens. The opening answer and each rated answer are saved in
 * AppController.resultHm under refs AI0, AI1 and so on. Skip goes back to the previous question
 * with its answer checked again, and the Next after the last question opens the closing screen. A
 * second test checks that Next with no questions loaded starts nothing.
 */
package com.evvalio.iit.staffrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvalio.iit.staffrating.consturl.AppController;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StaffReviewActivityTest extends ServiceRun {

    @Test
    public void nextKeepsAnswersAndPreviousShowsThem() throws Exception {
        StaffReviewBefore before = openingQuestion("21CS001", "CS301");
        before.findViewById(R.id.radio0).performClick();
        StaffReviewActivity review = next(before, StaffReviewActivity.class);
        AppController app = AppController.getInstance();
        // Pressing Yes on the opening screen stores "yes" under AI0 and moves on to the rated
        // questions.
        assertEquals("yes", app.resultHm.get("AI0").getAnswer());

        assertEquals("The lectures were well prepared.", review.txtQuestion.getText().toString());
        // Rated questions are numbered from 1 and use matching refs from AI1 upward, apart from
        // the AI0 opening ref.
        assertEquals("Q: 1", review.questionnumber.getText().toString());
        assertEquals("Netural", review.rdc.getText().toString());
        review.grp.check(R.id.radio1);
        review.findViewById(R.id.btn_next).performClick();
        assertEquals("Agree", app.resultHm.get("AI1").getAnswer());
        assertEquals("Doubts were cleared in class.", review.txtQuestion.getText().toString());
        // Moving on clears the selection, so the next question starts with no option checked.
        assertEquals(-1, review.grp.getCheckedRadioButtonId());

        // Skip moves back one question here and restores the choice stored for it.
        review.findViewById(R.id.btn_skip).performClick();
        assertEquals("The lectures were well prepared.", review.txtQuestion.getText().toString());
        assertEquals(R.id.radio1, review.grp.getCheckedRadioButtonId());

        // From question 1, two presses reach question 3 and store DEFAULT for the unanswered
        // question 2. Only the press after the last question opens the closing screen.
        review.findViewById(R.id.btn_next).performClick();
        review.findViewById(R.id.btn_next).performClick();
        assertEquals("DEFAULT", app.resultHm.get("AI2").getAnswer());
        assertNull(shadowOf(review).peekNextStartedActivity());
        review.findViewById(R.id.btn_next).performClick();
        next(review, StaffReviewAfter.class);
    }

    @Test
    public void nextWithNoQuestionsLoadedStaysOnTheScreen() {
        // An empty question map models a load that returned no questions.
        AppController.getInstance().quesHm = new HashMap<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffReviewActivity.class)
                .putExtra("staffname", "MEERA IYER").putExtra("coursename", "Operating Systems");
        StaffReviewActivity review = Robolectric.buildActivity(StaffReviewActivity.class, intent).setup().get();
        review.findViewById(R.id.btn_next).performClick();
        assertNull(shadowOf(review).peekNextStartedActivity());
    }
}
