/*
 * Signs a student in. The button handler sends the credentials to the LOGINDETAILS endpoint
 * through the shared Volley queue, but only when both fields are filled and a connection exists. A
 * progress dialog is shown before the request and closed on every reply path. On a Success status,
 * five student fields from returnValues are written to the "loginPrefs" preferences and the course
 * list replaces this screen. Any other status shows the service's own message.
 */
package com.evvalio.iit.staffrating;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evvalio.iit.staffrating.consturl.AppController;
import com.evvalio.iit.staffrating.consturl.ConnectionDetector;
import com.evvalio.iit.staffrating.consturl.Consturl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Launcher: checks the register number and password with the service, keeps the student's
 * details in "loginPrefs" and opens the course list.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * The click handler reads these fields, and the tests also fill them directly before pressing
     * the login button.
     */
    EditText regno, password;
    ConnectionDetector cd;
    /**
     * Each showProgressDialog call creates a new dialog here, and the field stays null until the
     * first request is sent, which the tests use to tell that nothing was sent.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        cd = new ConnectionDetector(this);
        regno = findViewById(R.id.regno);
        password = findViewById(R.id.password);
        Button login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the register number is trimmed; the password is sent exactly as typed, so
                // leading or trailing spaces are part of it.
                String strRegno = regno.getText().toString().trim();
                String strPassword = password.getText().toString();
                // Empty input is rejected before the connectivity check, so a blank field gives
                // the missing-details toast even when offline.
                if (strRegno.length() == 0 || strPassword.length() == 0) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.login_missing), Toast.LENGTH_LONG).show();
                } else if (!cd.isConnectingToInternet()) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_LONG).show();
                } else {
                    loginDetails(strRegno, strPassword);
                }
            }
        });
    }

    /**
     * Builds the JSON body and queues the request, then returns before any reply. The outcome
     * arrives later on the main thread through the two listeners below.
     */
    private void loginDetails(String userName, String userPassword) {
        try {
            showProgressDialog();
            JSONObject jsonObj = new JSONObject();
            JSONObject internalJsonObject = new JSONObject();
            internalJsonObject.put("userName", userName);
            internalJsonObject.put("password", userPassword);
            // Request body: {"logindetail":{"userName","password"}}, sent with PUT.
            jsonObj.put("logindetail", internalJsonObject);
            JsonObjectRequest getrequest = new JsonObjectRequest(Request.Method.PUT,
                    Consturl.LOGINDETAILS, jsonObj,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // The dialog is closed before parsing, so it goes away whatever the
                            // status is and even if parsing throws.
                            finishProgressDialog();
                            try {
                                // statustype is compared ignoring case, so "SUCCESS" also counts;
                                // a missing statustype key throws and ends in the parsing-issue
                                // toast.
                                if (response.getString("statustype").equalsIgnoreCase("Success")) {
                                    // returnValues is read as text and parsed into its own object
                                    // before its fields are read.
                                    JSONObject returnValues = new JSONObject(response.getString("returnValues"));
                                    SharedPreferences.Editor editor = getSharedPreferences("loginPrefs", MODE_PRIVATE).edit();
                                    // If any of the five keys is missing from returnValues,
                                    // getString throws before apply runs, so none of them is saved
                                    // and the parsing-issue toast is shown.
                                    for (String key : new String[]{StaffDetailsListview.STUDENTREG, StaffDetailsListview.STUDENTNAME,
                                            StaffDetailsListview.CURRENTSEMESTER, StaffDetailsListview.DEPTMENT, StaffDetailsListview.PERIOD}) {
                                        editor.putString(key, returnValues.getString(key));
                                    }
                                    editor.apply();
                                    startActivity(new Intent(LoginActivity.this, StaffDetailsListview.class));
                                    // This must follow startActivity to animate that transition,
                                    // and finish then removes the login screen from the back
                                    // stack.
                                    overridePendingTransition(R.animator.right_in, R.animator.left_out);
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, response.getString("statusmessage"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(LoginActivity.this, getResources().getString(R.string.parsing_issue), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network failure, timeout or HTTP error status ends here with one generic
                    // server toast, not the service's message.
                    VolleyLog.d("error", "Error: " + error.getMessage());
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.servermessage), Toast.LENGTH_LONG).show();
                    finishProgressDialog();
                }
            }) {
                // Adds a JSON Content-Type header to the request.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };
            // Sets a 30-second timeout and zero retries, so a slow login fails once rather than
            // being resent; the backoff multiplier has no effect when there are no retries.
            getrequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(getrequest, "TCF");

        } catch (Exception e) {
            // Reached when building the JSON or queueing throws; the dialog opened above is closed
            // here because no reply will come.
            e.printStackTrace();
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.badlink_issue), Toast.LENGTH_LONG).show();
            finishProgressDialog();
        }
    }

    void showProgressDialog() {
        // Skipped while the activity is finishing, so no dialog is attached to a closing screen.
        if (!isFinishing()) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait ... .. .");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    void finishProgressDialog() {
        // These guards cover a reply arriving when no dialog was ever created, after it was
        // already closed, or once the activity is finishing.
        if (pDialog != null && pDialog.isShowing() && !isFinishing()) {
            pDialog.dismiss();
        }
    }
}
