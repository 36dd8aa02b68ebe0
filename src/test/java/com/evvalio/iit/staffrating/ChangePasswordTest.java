/*
 * Tests the change-password dialog of the course list: a valid change is accepted and works at the
 * next login, and each invalid field keeps the dialog open with its own message. The dialog is
 * filled by collecting its EditText views in layout order and then pressing the positive button.
 */
package com.evvalio.iit.staffrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends ServiceRun {

    /**
     * Depth-first walk that adds EditTexts in child order, so the list follows the dialog's
     * layout: old, new, confirm.
     */
    static void fields(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Opens the dialog from the menu and presses OK with the three fields filled in. */
    static AlertDialog change(StaffDetailsListview list, String... passwords) {
        shadowOf(list).clickMenuItem(R.id.changepass);
        AlertDialog dialog = list.passwordDialog;
        List<EditText> found = new ArrayList<>();
        // The whole dialog window is searched, so the fields are found however deeply the layout
        // nests them.
        fields(dialog.getWindow().getDecorView(), found);
        // Only the first three values are used; extra entries, such as the expected message name
        // in each case row, are ignored.
        for (int i = 0; i < 3; i++) {
            found.get(i).setText(passwords[i]);
        }
        // Whether the dialog then closes depends on the screen's own checks, which the tests below
        // assert.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void newPasswordIsAcceptedAtTheNextLogin() throws Exception {
        StaffDetailsListview list = courseList("21CS004");
        AlertDialog dialog = change(list, "delta123", "delta456", "delta456");
        // The service replies asynchronously, so the test waits for the success toast before
        // checking that the dialog closed.
        waitFor(() -> list.getString(R.string.passwordsuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // Logging in with the new password must reach the course list.
        next(LoginActivityTest.logIn("21CS004", "delta456"), StaffDetailsListview.class);
    }

    @Test
    public void eachFieldCheckKeepsTheDialogOpen() throws Exception {
        StaffDetailsListview list = courseList("21CS004");
        // Each row holds the old, new and confirm values, then the name of the string resource
        // expected in the toast. The rows show the fields are checked in order: "abcd" (4
        // characters) is rejected while "abcde" (5) passes, and a confirm that differs gives the
        // mismatch message.
        String[][] cases = {
                {"", "abcde", "abcde", "old_password"},
                {"abcd", "abcde", "abcde", "old_passwordmessage"},
                {"abcde", "", "abcde", "new_password"},
                {"abcde", "abcd", "abcde", "new_passwordmessage"},
                {"abcde", "abcde", "", "confirm_password"},
                {"abcde", "abcde", "abcd", "confirm_passwordmessage"},
                {"abcde", "abcde", "abcdf", "password_missmatch"},
        };
        for (String[] c : cases) {
            AlertDialog dialog = change(list, c);
            // The message is looked up by name, so the case table can hold resource names as plain
            // text.
            int message = list.getResources().getIdentifier(c[3], "string", list.getPackageName());
            assertEquals(c[3], list.getString(message), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            // Closed by hand before the next case, since each change call opens a fresh dialog
            // from the menu.
            dialog.dismiss();
        }
        // With all fields valid but no active network, the connectivity toast comes from the final
        // check.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        change(list, "abcde", "abcde", "abcde");
        assertEquals(list.getString(R.string.checkinternetconnection), ShadowToast.getTextOfLatestToast());
    }
}
