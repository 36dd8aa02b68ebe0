/*
 * Drives LoginActivity against the feedback service started by ServiceRun. A known student's
 * details are saved and the course list opens, a refused login shows the service's message and
 * starts nothing, and an empty field sends no request.
 */
package com.evvalio.iit.staffrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.evvalio.iit.staffrating.consturl.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServiceRun {

    /**
     * Builds a fresh, fully set-up activity on each call and presses the button. The reply comes
     * later, so callers wait through waitFor or next.
     */
    static LoginActivity logIn(String regno, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.regno.setText(regno);
        login.password.setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void knownStudentIsStoredAndSeesTheCourseList() throws Exception {
        LoginActivity login = logIn("21CS001", "alpha123");
        // Checks that AppController.getInstance returns the running application object itself.
        assertSame(RuntimeEnvironment.getApplication(), AppController.getInstance());
        next(login, StaffDetailsListview.class);
        // Each of the five keys written by onResponse is checked against the value the service
        // returned.
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", 0);
        assertEquals("21CS001", prefs.getString("studentreg", null));
        assertEquals("Asha Rao", prefs.getString("studentname", null));
        assertEquals("5", prefs.getString("currentsemester", null));
        assertEquals("Computer Science", prefs.getString("Deptment", null));
        assertEquals("JUL-NOV 2026", prefs.getString("Period", null));
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() throws Exception {
        LoginActivity login = logIn("21CS001", "wrong1");
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldSendsNothing() {
        LoginActivity login = logIn("21CS001", "");
        assertEquals(login.getString(R.string.login_missing), ShadowToast.getTextOfLatestToast());
        // pDialog is created only in showProgressDialog, which runs only when a request is sent.
        assertNull("no request, so no progress dialog", login.pDialog);
    }
}
