/*
 * Lists the faculty who teach one course, using a course map shared through AppController and
 * keyed by the course id that arrives with the launching intent. onCreate reads student details
 * from shared preferences and intent extras, then buildListView fills one row per faculty member
 * and handles taps. A tap goes on only when the course feedback window is open and that row's
 * feedback status is "0". getQuestionDetails then sends a PUT request, fills appobj.quesHm with
 * the question groups it gets back and starts StaffReviewBefore. A progress dialog is shown before
 * the request, and finishProgressDialog is called in the success, error and exception paths.
 */
package com.evvalio.iit.staffrating;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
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
import com.evvalio.iit.staffrating.consturl.Consturl;
import com.evvalio.iit.staffrating.consturl.CustomAlert;
import com.evvalio.iit.staffrating.pojo.CourseDetails;
import com.evvalio.iit.staffrating.pojo.FacultyDetails;
import com.evvalio.iit.staffrating.pojo.QuestionDetails;
import com.evvalio.iit.staffrating.pojo.QuestionHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that lists the faculty for one course and starts the feedback flow for the one the
 * student taps.
 */
public class StaffDetails extends AppCompatActivity {
    //AppController object
    ProgressDialog pDialog;
    /**
     * Shared singleton that holds courseDetailsHm, which is read here, and quesHm and resultHm,
     * which are cleared and refilled before each question request.
     */
    AppController appobj;

    //List view
    ListView simpleListView;
    /**
     * Reset for each faculty row inside buildListView, so it holds the status of the row being
     * built and not a value for the whole activity.
     */
    boolean feedbackstatus=false;

    //shared preference variables
    SharedPreferences loginPreferences;
    /**
     * Keys into the "loginPrefs" preferences file that onCreate reads; a missing key yields an
     * empty string.
     */
    public static final String STUDENTREG = "studentreg";
    public static final String STUDENTNAME = "studentname";
    public static final String CURRENTSEMESTER = "currentsemester";
    public static final String DEPTMENT = "Deptment";
    public static final String PERIOD = "Period";

    TextView nametxt, depttext, semText,error;

    //student registration number
    String studentRegno;
    String studentName;
    String studentCurrentSem;
    String studentDept;
    String studentSemPre;
    /**
     * courseid, taken from the intent, is the key into appobj.courseDetailsHm for both building
     * the list and handling taps.
     */
    String coursename,period,courseid,studentreg;

    /**
     * Backing data for the adapter: one map per faculty row with staffname, staffid,
     * feedbackstatus and sometimes color.
     */
    ArrayList<HashMap<String, String>> arrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_listview);
        appobj = AppController.getInstance();

        // Private preferences file; the student fields below fall back to "" when nothing has been
        // stored.
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        //Get student details from shared preference
        studentRegno = loginPreferences.getString(STUDENTREG, "");
        studentName = loginPreferences.getString(STUDENTNAME, "");
        studentCurrentSem = loginPreferences.getString(CURRENTSEMESTER, "");
        studentDept = loginPreferences.getString(DEPTMENT, "");
        studentSemPre = loginPreferences.getString(PERIOD, "");
        nametxt = findViewById(R.id.name);
        depttext = findViewById(R.id.department);
        semText = findViewById(R.id.year);
        simpleListView = findViewById(R.id.list_item);
        error = findViewById(R.id.error);
        error.setVisibility(View.GONE);

        //Set the student details into TextView
        nametxt.setText(studentName+" -"+studentRegno);
        depttext.setText("");
        semText.setText(studentCurrentSem + " Semester ");

        Intent intent = getIntent();
        courseid = intent.getStringExtra("courseid");
        coursename = intent.getStringExtra("coursename");
        // Replaces the name and registration number set a few lines above, so the header ends up
        // showing the course name.
        nametxt.setText(coursename);
        studentreg = intent.getStringExtra("studentRegno");
        period = intent.getStringExtra("period");
        buildListView();
    }

    /**
     * Builds the row data from the course's faculty list, attaches an adapter that toggles a
     * status icon per row, and installs the tap handler that decides whether a question request is
     * sent.
     */
    private void buildListView() {
        // Only these three keys are bound to views; rows carry no "courseid" key, so SimpleAdapter
        // leaves that view empty.
        String[] from = new String[]{"coursename", "staffname", "courseid"};
        int[] to = new int[]{R.id.coursename, R.id.staffname, R.id.courseid};

        arrayList = new ArrayList<HashMap<String, String>>();
        // If the course id is not in the map, the loop is skipped and the list shows no rows.
        CourseDetails cs = appobj.courseDetailsHm.get(courseid);

        if (cs != null) {
            for (int i = 0; i < cs.getFacultyDetails().size(); i++) {
                HashMap<String, String> hm = new HashMap<String, String>();
                FacultyDetails fd = cs.getFacultyDetails().get(i);

                // Capitalises only the first letter and lowercases the rest, then adds a comma
                // that removeLastChar strips again, so "JOHN SMITH" becomes "John smith". The name
                // must not be empty, because substring(0, 1) needs at least one character.
                String cap = fd.getFacultyname().substring(0, 1).toUpperCase()
                        + fd.getFacultyname().substring(1).toLowerCase() + ",";

                // Status "3" sets the flag, which only decides whether the row gets color "0";
                // that key is not in the adapter's from array.
                if("3".equals(fd.getFeedbackstatus()))
                {
                     feedbackstatus=true;
                }else
                {
                    feedbackstatus=false;
                }
                hm.put("coursename", "");
                hm.put("staffname", removeLastChar(cap));
                hm.put("staffid", fd.getFacultycode());
                // The raw status string is kept so that getView and the click handler can read it
                // later for this row.
                hm.put("feedbackstatus", fd.getFeedbackstatus());
                if(feedbackstatus)
                {
                    hm.put("color", "0");
                }
                arrayList.add(hm);

            }
        }

        SimpleAdapter adapter = new SimpleAdapter(this, arrayList, R.layout.activity_staffdetails_adapter, from, to) {
            //Override this method
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
               HashMap<String, String> hm = arrayList.get(position);
                String feedbackstatus= hm.get("feedbackstatus");
                ImageView img = row.findViewById(R.id.image);
                if(feedbackstatus.equalsIgnoreCase("1")) {
                    img.setVisibility(View.VISIBLE);
                }
                else
                {
                    img.setVisibility(View.INVISIBLE);
                }

                return row;
            }
        };


        simpleListView.setAdapter(adapter);
        simpleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> hm = arrayList.get(position);
                String staffid = hm.get("staffid");
                String staffname = hm.get("staffname");
                String feedbackstatus= hm.get("feedbackstatus");
                CourseDetails cs =appobj.courseDetailsHm.get(courseid);
                cs.getFacultyDetails();
                cs = appobj.courseDetailsHm.get(courseid);
                // A course missing from the map makes the tap do nothing; no message is shown.
                if (cs != null) {
                    // The window is treated as open only when the value equals "yes", ignoring
                    // case.
                    if(cs.getCoursefeedbackwindow().equalsIgnoreCase("yes")){
                        // Only status "0" fetches questions; any other value, such as "1" or "3",
                        // shows the already-submitted message.
                        if(feedbackstatus.equalsIgnoreCase("0")) {
                            // Passes the registration number from preferences, not the one from
                            // the intent, along with slot and type fields from the course record.
                            getQuestionDetails(staffid, staffname, courseid, studentRegno, cs.getCourseslot(), cs.getCoursetype(), cs.getClassetype(), cs.getSubjecttype());
                        }else
                        {
                            CustomAlert.alertDialoginfo(getResources().getString(R.string.alreadyfeedbackmessage),StaffDetails.this);

                        }
                    }else
                    {
                        CustomAlert.alertDialoginfo(getResources().getString(R.string.feedbackwindowclosedmessage),StaffDetails.this);
                    }

                }


            }
        });



    }

    /**
     * Sends the student and course details for one faculty member, stores the returned question
     * groups in appobj.quesHm, and on success opens StaffReviewBefore with the same details as
     * extras.
     */
    private void getQuestionDetails(final String staffid, final String staffname,final String courseno, final String studentRegno,
                                    final String courseslot,final String coursetype,final String classetype,final String subjecttype) {
        //Pass the student Details

        try {
            showProgressDialog();

            JSONObject request = new JSONObject();
            JSONObject jsondataobject = new JSONObject();

            // trim() on a null argument throws; the outer catch then shows the bad-link toast and
            // closes the dialog.
            jsondataobject.put("studentRegNo", studentRegno.trim());
            jsondataobject.put("courseno", courseno.trim());
            jsondataobject.put("courseslot", courseslot.trim());
            jsondataobject.put("coursetype", coursetype.trim());
            jsondataobject.put("classetype", classetype.trim());
            jsondataobject.put("subjecttype", subjecttype.trim());
            jsondataobject.put("faculty", staffid);
            // The request body takes the form {"getquestiondetail": {studentRegNo, courseno,
            // courseslot, coursetype, classetype, subjecttype, faculty}}.
            request.put("getquestiondetail", jsondataobject);
            // Both shared maps are emptied before the call, so a failed or non-success response
            // leaves them empty rather than holding questions from an earlier faculty member.
            appobj.quesHm.clear();
            appobj.resultHm.clear();

            System.out.println("GETQUESTIONDETAILS :" + Consturl.GETQUESTIONDETAILS + " Request" + request.toString());
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PUT,
                    Consturl.GETQUESTIONDETAILS, request,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            // The dialog is dismissed first, so it is closed even if parsing below
                            // fails.
                            finishProgressDialog();
                            System.out.println("GETQUESTIONDETAILS:" + Consturl.GETQUESTIONDETAILS + " Response" + response.toString());
                            try {
                                String status = response.getString("statustype");
                                if (status.equalsIgnoreCase("Success")) {
                                    // returnValues arrives as a string holding JSON and is parsed
                                    // a second time into an object.
                                    JSONObject data = new JSONObject(response.getString("returnValues"));
                                    JSONArray datacollection = data.getJSONArray("questioncollection");
                                    for (int k = 0; k < datacollection.length(); k++) {
                                        JSONObject jsonServerObject = datacollection.getJSONObject(k);
                                        String qheadername = jsonServerObject.getString("questiontype");
                                        JSONArray jsonArray = jsonServerObject.getJSONArray("questions");
                                        LinkedList<QuestionDetails> qdhm = new LinkedList<QuestionDetails>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsondata = jsonArray.getJSONObject(i);
                                            qdhm.add(new QuestionDetails(jsondata.getString("questionsref"), jsondata.getString("questions"), jsondata.getString("ans"), jsondata.getString("optiontype"), ""));
                                        }
                                        // Groups are keyed by questiontype, so a repeated type
                                        // replaces the earlier group.
                                        appobj.quesHm.put(qheadername, new QuestionHeader(qheadername, qdhm));
                                    }

                                    Intent gotoStaff = new Intent(StaffDetails.this, StaffReviewBefore.class);
                                    gotoStaff.putExtra("courseid", courseno);
                                    gotoStaff.putExtra("studentRegNo", studentRegno);
                                    gotoStaff.putExtra("coursename", coursename);
                                    gotoStaff.putExtra("staffname", staffname);
                                    gotoStaff.putExtra("staffid", staffid);
                                    gotoStaff.putExtra("courseslot", courseslot.trim());
                                    gotoStaff.putExtra("coursetype", coursetype.trim());
                                    gotoStaff.putExtra("classetype", classetype.trim());
                                    gotoStaff.putExtra("subjecttype", subjecttype.trim());
                                    startActivity(gotoStaff);
                                    StaffDetails.this.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                                } else {
                                    // Any statustype other than "Success", compared
                                    // case-insensitively, shows the server's statusmessage and
                                    // stays on this screen.
                                    Toast.makeText(StaffDetails.this, response.getString("statusmessage"), Toast.LENGTH_LONG).show();

                                }
                            } catch (Exception e) {
                                // A missing key or a malformed value in the response lands here;
                                // calling finishProgressDialog again does no harm, because it
                                // checks isShowing.
                                Toast.makeText(StaffDetails.this, getResources().getString(R.string.parsing_issue), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                                finishProgressDialog();
                            }

                        }
                    } , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("error", "Error: " + error.getMessage());
                    Toast.makeText(StaffDetails.this, getResources().getString(R.string.servermessage), Toast.LENGTH_LONG).show();
                    System.out.println("Customer Login:Volley error" + error.getMessage());
                    finishProgressDialog();
                }
            }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

                /**
                 * Passing no request parameters
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }

            };

            // Adding request to request queue
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the shared AppController queue under the tag "TCF".
            AppController.getInstance().addToRequestQueue(jsonObjReq, "TCF");

        } catch (Exception exc) {
            exc.printStackTrace();
            Toast.makeText(StaffDetails.this, getResources().getString(R.string.badlink_issue), Toast.LENGTH_LONG).show();
            finishProgressDialog();
        }

    }


    /**
     * Turns a full answer label into its short code, for example "Strongly Agree" becomes "SA".
     * Only the exact, case-sensitive labels listed match, including the spelling "Netural"; any
     * other text, including "Not Applicable", returns "NA". A null argument throws, as with any
     * switch on a String.
     */
    public String stringReplace(String st) {
        switch (st) {
            case "Strongly Disagree":
                return SD;
            case "Disagree":
                return D;
            case "Netural":
                return N;
            case "Agree":
                return A;
            case "Strongly Agree":
                return SA;
            default:
                return NA;
        }
    }

    public static final String NA = "NA";
    public static final String SD = "SD";
    public static final String D = "D";
    public static final String N = "N";
    public static final String A = "A";
    public static final String SA = "SA";

    /**
     * Reverse of stringReplace: "N" gives "Netural" and "NA" gives "Not Applicable". An unknown
     * code returns the code "NA" rather than a label.
     */
    public String stringFromServer(String s) {
        switch (s) {
            case SD:
                return "Strongly Disagree";
            case D:
                return "Disagree";
            case N:
                return "Netural";
            case A:
                return "Agree";
            case SA:
                return "Strongly Agree";
            case NA:
                return "Not Applicable";
            default:
                return NA;
        }
    }

    /**
     * Drops the final character, for example the trailing comma added in buildListView. An empty
     * string throws, because the end index would be -1.
     */
    private static String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }


    /**
     * Skipped while the activity is finishing. Each call creates a new dialog and overwrites
     * pDialog, so only the latest one can be dismissed through finishProgressDialog.
     */
    void showProgressDialog() {
        if (!isFinishing()) {
            pDialog = new ProgressDialog(this);
            // Showing progress dialog before making http request
            pDialog.setMessage("Please wait ... .. .");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, and only while the activity is not finishing.
     */
    void finishProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            if (!isFinishing())
                pDialog.dismiss();
        }
    }

}
