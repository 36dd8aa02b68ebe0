/*
 * Covers a course with two faculty. The faculty list shows the course name and both faculty, and
 * marks the one already rated. Tapping that one only alerts, while tapping the other opens the
 * opening question with that faculty's id and its lab question.
 */
package com.evvalio.iit.staffrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

public class StaffDetailsTest extends ServiceRun {

    @Test
    public void manyFacultyCourseListsItsFacultyAndOpensTheChosenOnesQuestions() throws Exception {
        StaffDetailsListview list = courseList("21CS001");
        tap(list, "CS302");
        StaffDetails faculty = next(list, StaffDetails.class);
        assertEquals("Networks Lab", faculty.nametxt.getText().toString());
        assertEquals(2, faculty.arrayList.size());
        assertEquals("Ravi kumar", faculty.arrayList.get(0).get("staffname"));
        // the rated faculty (LATA MENON) is marked, the other is not
        assertEquals(View.INVISIBLE, image(faculty, 0));
        assertEquals(View.VISIBLE, image(faculty, 1));

        // Position 1 is the rated faculty, so the tap only shows an alert.
        faculty.simpleListView.performItemClick(null, 1, 1);
        assertEquals(faculty.getString(R.string.alreadyfeedbackmessage), StaffDetailsListviewTest.alertMessage());
        assertNull(shadowOf(faculty).getNextStartedActivity());

        // Position 0 is unrated, so it opens the opening question for that faculty.
        faculty.simpleListView.performItemClick(null, 0, 0);
        StaffReviewBefore before = next(faculty, StaffReviewBefore.class);
        assertEquals("F102", before.staffid);
        assertEquals("Did you attend this faculty's lab sessions regularly?",
                StaffDetailsListviewTest.text(before.getWindow().getDecorView(), R.id.question));
    }

    /**
     * Returns the visibility of the image view in a freshly built row; VISIBLE marks a faculty
     * already rated.
     */
    static int image(StaffDetails faculty, int position) {
        return faculty.simpleListView.getAdapter().getView(position, null, faculty.simpleListView)
                .findViewById(R.id.image).getVisibility();
    }
}
