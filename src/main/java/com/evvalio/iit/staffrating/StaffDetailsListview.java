/*
 * Loads a logged-in student's courses from the server and lists them so the student can pick a
 * course and lecturer to give feedback on. onCreate reads the student's identity from the
 * "loginPrefs" store and sends the course request. A successful reply fills AppController's
 * courseDetailsHm, and buildListView turns that map into list rows; onResume rebuilds the rows as
 * well. Tapping a course either fetches its questions through getQuestionDetails and opens
 * StaffReviewBefore, or hands off to StaffDetails when the course has several lecturers. The
 * options menu also offers a change-password dialog, and leaving the screen clears the shared
 * AppController maps before going back to LoginActivity.
 */
package com.evvalio.iit.staffrating;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.evvalio.iit.staffrating.consturl.CustomAlert;
import com.evvalio.iit.staffrating.pojo.CourseDetails;
import com.evvalio.iit.staffrating.pojo.FacultyDetails;
import com.evvalio.iit.staffrating.pojo.QuestionDetails;
import com.evvalio.iit.staffrating.pojo.QuestionHeader;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffDetailsListview extends AppCompatActivity {

    public static final String DEPTMENT = "Deptment";
    public static final String PERIOD = "Period";
    public static final String FEEDBACKEDITWINDOW = "feedbackEditWindow";
    /**
     * STUDENTREG and STUDENTNAME, together with DEPTMENT, PERIOD and CURRENTSEMESTER, are the keys
     * onCreate reads from loginPrefs.
     */
    public static final String STUDENTREG = "studentreg";
    public static final String STUDENTNAME = "studentname";
    ListView simpleListView;
    SharedPreferences loginPreferences;
    public static final String CURRENTSEMESTER = "currentsemester";
    private SharedPreferences.Editor loginPrefsEditor;
    /**
     * Holds one map per list row. The adapter and the click handler both index into it by list
     * position, and buildListView replaces it along with the adapter, so the two always match.
     */
    ArrayList<HashMap<String, String>> arrayList;

    AlertDialog passwordDialog;
    AppController appobj;
    TextView nametxt;
    TextView depttext;
    TextView error;
    TextView semText;
    String studentName, studentRegno, studentDept;

    LinkedList<FacultyDetails> facultyDetailsList;

    /**
     * Read only by dialogClickListener, where it picks the staffDetHm key and the question count.
     */
    public int position = 0;

    AlertDialog.Builder builder;
    DialogInterface.OnClickListener dialogClickListener;
    /**
     * Per-course scratch flag used by buildListView while it scans a course's lecturers.
     */
    boolean feedbackstatus = false;
    ConnectionDetector cd;
    /**
     * Refreshed on each OK click in the password dialog, before any field is checked.
     */
    boolean isInternetPresent;

    String studentCurrentSem;

    /**
     * Short answer codes. stringReplace turns full answer labels into these codes, and
     * stringFromServer turns them back.
     */
    public static final String SA = "SA";
    public static final String D = "D";
    public static final String SD = "SD";
    public static final String A = "A";
    public static final String NA = "NA";
    public static final String N = "N";

    String studentSemPre;

    /**
     * Only the most recently created progress dialog is referenced, because showProgressDialog
     * overwrites this field on every call.
     */
    ProgressDialog pDialog; // Progress Dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up arrow. onOptionsItemSelected handles it as android.R.id.home and returns to
        // login.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        // staffDetHm is keyed from 1, so position 0 reads key 1. For example,
                        // position 2 reads key 3 and sets questioncount to "14".
                        com.evvalio.iit.staffrating.pojo.StaffDetails obj = appobj.staffDetHm.get(position+1);
                        Intent intent = new Intent(StaffDetailsListview.this, StaffReviewActivity.class);
                        intent.putExtra("staffname", obj.getStaffName());
                        intent.putExtra("staffId", obj.getStaffId());
                        intent.putExtra("staffdesignation", obj.getStaffHandelSub());
                        intent.putExtra("question", obj.getSubjectId());

                        if (position == 2) {
                            intent.putExtra("questioncount", "14");
                        } else if (position == 3) {
                            intent.putExtra("questioncount", "12");
                        } else {
                            intent.putExtra("questioncount", "11");
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked

                        break;

                    // Any button other than positive or negative returns here without reaching the
                    // show call below.
                    default:
                        return;
                }
                // Both the positive and the negative case reach this call, which shows the
                // text-input dialog built later in onCreate.
                builder.create().show();
            }
        };

        cd = new ConnectionDetector(StaffDetailsListview.this);
        appobj = AppController.getInstance();

        // Missing keys fall back to "". With no saved login the header therefore reads just " -",
        // and the request goes out with an empty registration number.
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        studentRegno = loginPreferences.getString(STUDENTREG, "");
        studentName = loginPreferences.getString(STUDENTNAME, "");
        studentCurrentSem = loginPreferences.getString(CURRENTSEMESTER, "");
        studentDept = loginPreferences.getString(DEPTMENT, "");
        studentSemPre = loginPreferences.getString(PERIOD, "");

        // The request goes out before setContentView. Volley delivers the reply on the main thread
        // only after onCreate returns, so by then error and simpleListView are already assigned.
        getCourseDetails(studentRegno);

        setContentView(R.layout.activity_staff_listview);
        this.nametxt = findViewById(R.id.name);
        this.depttext = findViewById(R.id.department);
        this.semText = findViewById(R.id.year);
        this.error = findViewById(R.id.error);
        this.simpleListView = findViewById(R.id.list_item);

        this.nametxt.setText(studentName+" -"+studentRegno);
        this.depttext.setText(studentDept);
        this.semText.setText(studentCurrentSem+" Semester ");

        // staffDetHm and quesHm get fresh maps each time the activity is created. courseDetailsHm
        // is not reset here, so entries from an earlier load stay until goToLoginActivity clears
        // them; a new reply overwrites only matching course numbers.
        AppController.getInstance().staffDetHm = new HashMap<>();
        AppController.getInstance().quesHm = new HashMap<>();
        // The builder sets up a free-text dialog. Its Ok handler does nothing, and Cancel only
        // closes the progress dialog.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Please enter your option");

// Set up the input
        final EditText input = new EditText(this);
// Plain text input, top-left aligned
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setBackgroundResource(R.drawable.border);
        input.setLines(10);
        input.setMaxLines(5);
        input.setGravity(Gravity.TOP | Gravity.LEFT);
        builder.setView(input);
        // Set a multiline message text.
        input.setSingleLine(false);
        input.setHorizontalScrollBarEnabled(false);

// Set up the buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishProgressDialog();
            }
        });

    }

    /**
     * Builds one row per course from courseDetailsHm. Each row joins the lecturer names and
     * carries a "color" flag that marks a course where feedback is complete. The method then
     * installs a new adapter and click handler on the list.
     */
    private void buildListView() {

        String[] from = {"coursenames", "staffname", "courseperiod"};
        // Keys map to views by position, so "courseperiod" is shown in the R.id.courseid view, not
        // the course id.
        int[] to = {R.id.coursename, R.id.staffname, R.id.courseid};

        arrayList = new ArrayList<HashMap<String, String>>();
        // Row order follows the map's key order, not the order of the server reply.
        for (String courseId : AppController.getInstance().courseDetailsHm.keySet()) {
            CourseDetails obj = AppController.getInstance().courseDetailsHm.get(courseId);
            if (obj != null) {
                HashMap<String, String> hm = new HashMap<String, String>();
                String facultyNames = "";
                int count = 0;
                // Reset for each course. Count tallies lecturers whose status is "0", while the
                // flag ends up matching the last lecturer whose status is "0" or "1"; any other
                // status changes neither.
                feedbackstatus = false;
                for (int k = 0; k < obj.getFacultyDetails().size(); k++) {
                    FacultyDetails detailsObject = obj.getFacultyDetails().get(k);
                    if (facultyNames.length() == 0) {

                        // Capitalises the first letter and lowercases the rest, so "ABC DEF"
                        // becomes "Abc def". An empty name throws StringIndexOutOfBoundsException
                        // at substring(0, 1).
                        facultyNames = detailsObject.getFacultyname().substring(0, 1).toUpperCase() + detailsObject.getFacultyname().substring(1).toLowerCase();
                    } else {
                        facultyNames = facultyNames + ", " + detailsObject.getFacultyname().substring(0, 1).toUpperCase() + detailsObject.getFacultyname().substring(1).toLowerCase();
                    }


                    if (detailsObject.getFeedbackstatus().equalsIgnoreCase("0")) {
                        feedbackstatus = false;
                        count++;

                        System.out.println(detailsObject.getFacultyname() + ", " + detailsObject.getFeedbackstatus());

                    } else if (detailsObject.getFeedbackstatus().equalsIgnoreCase("1")) {
                        feedbackstatus = true;

                        System.out.println(detailsObject.getFacultyname() + ", " + detailsObject.getFeedbackstatus());
                    }


                }
                // A row is marked "1" only when no lecturer is "0" and at least one is "1". For
                // example, ["1","1"] gives count 0 and "1"; ["1","0"] and ["0","1"] both give
                // count 1 and "0". A course with no lecturers gives "0".
                if (!feedbackstatus) {
                    hm.put("color", "0");
                } else if (feedbackstatus) {
                    if (count == 0) {
                        hm.put("color", "1");
                    } else {
                        hm.put("color", "0");
                    }
                }
                hm.put("coursename", obj.getCoursename());
                hm.put("staffname", facultyNames);
                hm.put("courseid", obj.getCourseid());
                // Builds the display text "name - id". The separate "courseid" entry is what the
                // click handler uses as its courseDetailsHm key, so it must equal the key that
                // course was stored under.
                hm.put("coursenames", obj.getCoursename() + " - " + obj.getCourseid());
                hm.put("courseperiod", obj.getPeriod());
                arrayList.add(hm);

            }

        }

        SimpleAdapter adapter = new SimpleAdapter(this, arrayList, R.layout.activity_staffdetails_adapter,
                from, to) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Passing null instead of convertView inflates each row fresh. Otherwise a
                // recycled row could keep the hidden image and grey background of a completed
                // course.
                View row = super.getView(position, null, parent);
                LinearLayout rr = row.findViewById(R.id.linerback);
                ImageView img = row.findViewById(R.id.image);
                String category = arrayList.get(position)
                        .get("color");
                // Rows marked "0" keep the layout defaults. Rows marked "1" hide the image and
                // turn grey.
                if (category.equalsIgnoreCase("0")) {


                } else if (category.equalsIgnoreCase("1")) {
                    img.setVisibility(View.INVISIBLE);
                    rr.setBackgroundColor(getResources().getColor(R.color.gary));
                }


                return row;
            }
        };
        simpleListView.setAdapter(adapter);
        simpleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the list position, which is the same index as in arrayList
                // because the adapter was built from it.
                HashMap<String, String> hashMap = arrayList.get(position);
                if (hashMap.size() != 0) {
                    String courseId = hashMap.get("courseid");
                    CourseDetails obj = appobj.courseDetailsHm.get(courseId);
                    // With exactly one lecturer, the feedback window must be "yes"
                    // (case-insensitive) and that lecturer's status "0" before questions are
                    // fetched. A course with no lecturers matches neither branch, so tapping it
                    // does nothing.
                    if (AppController.getInstance().courseDetailsHm.get(courseId).getFacultyDetails().size() == 1) {
                        if (obj.getCoursefeedbackwindow().equalsIgnoreCase("yes")) {
                            FacultyDetails detailsObject = AppController.getInstance().courseDetailsHm.get(courseId).getFacultyDetails().get(0);

                            if(detailsObject.getFeedbackstatus().equalsIgnoreCase("0")) {
                                getQuestionDetails(detailsObject.getFacultycode(), detailsObject.getFacultyname(), courseId, studentRegno, appobj.courseDetailsHm.get(courseId).getCourseslot(),
                                        appobj.courseDetailsHm.get(courseId).getCoursetype(), appobj.courseDetailsHm.get(courseId).getClassetype(), appobj.courseDetailsHm.get(courseId).getSubjecttype());
                            }
                        else{
                                CustomAlert.alertDialoginfo(getResources().getString(R.string.alreadyfeedbackmessage), StaffDetailsListview.this);
                            }

                        } else {
                            CustomAlert.alertDialoginfo(getResources().getString(R.string.feedbackwindowclosedmessage), StaffDetailsListview.this);
                        }

                    } else if(appobj.courseDetailsHm.get(courseId).getFacultyDetails().size() > 1){

                        // Courses with several lecturers go to StaffDetails, which receives the
                        // course id, name, period and the student's registration number.
                        Intent i = new Intent(StaffDetailsListview.this,StaffDetails.class);
                        i.putExtra("courseid",courseId);
                        i.putExtra("coursename",appobj.courseDetailsHm.get(courseId).getCoursename());
                        i.putExtra("period",appobj.courseDetailsHm.get(courseId).getPeriod());
                        i.putExtra("studentRegno",studentRegno);
                        i.putExtra("coursename",appobj.courseDetailsHm.get(courseId).getCoursename());
                        startActivity(i);
                        overridePendingTransition(R.animator.right_in, R.animator.left_out);

                    }

                }


            }
        });
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity, and goToLoginActivity then clears the shared maps and
        // starts login as a fresh task.
        super.onBackPressed();
        goToLoginActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("resuming");
        buildListView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The changepass item opens the password dialog, and the up arrow returns to login. Both
        // cases still fall through to the super call.
        switch (id) {
            case R.id.changepass:

                alertDialogBuilder();

                break;
            case android.R.id.home:
                goToLoginActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empties the three shared maps so the next login starts with no course, staff or question
     * data. NEW_TASK with CLEAR_TASK leaves the login screen as the only activity in a new task.
     */
    private void goToLoginActivity() {
        appobj.staffDetHm.clear();
        appobj.courseDetailsHm.clear();
        appobj.quesHm.clear();
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.overridePendingTransition(R.animator.right_in, R.animator.left_out);
        startActivity(i);
        overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left);
        this.finish();
    }

    /**
     * Sends {"getCoursedetail":{"studregno":...}} as a PUT request and shows a progress dialog
     * until the reply or an error arrives. Every path closes that dialog: success, a non-success
     * status, a parse failure, a network error, or an exception while building the request.
     */
    private void getCourseDetails(String studentRegno) {
        try {
            System.out.println(" Jeeva "+Consturl.GETCOURSEDETAILS);
            showProgressDialog();
            JSONObject jsonObj = new JSONObject();
            JSONObject internalJsonObject = new JSONObject();
            internalJsonObject.put("studregno", studentRegno);
            jsonObj.put("getCoursedetail", internalJsonObject);
            System.out.println("GETCOURSEDETAILS :" + Consturl.GETCOURSEDETAILS + " Request" + jsonObj.toString());
            JsonObjectRequest getrequest = new JsonObjectRequest(Request.Method.PUT,
                    Consturl.GETCOURSEDETAILS, jsonObj,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            System.out.println("GETCOURSEDETAILS:" + Consturl.LOGINDETAILS + "Response" + response.toString());
                            try {

                                String status = response.getString("statustype");
                                String err = response.getString("statusmessage");

                                // The status comparison ignores case. Any value other than
                                // "Success" takes the error branch.
                                if (status.equalsIgnoreCase("Success")) {
                                    error.setVisibility(View.GONE);

                                    // returnValues is read as text and parsed again, so this works
                                    // whether the server nests it as an object or sends it as a
                                    // JSON string.
                                    JSONObject returnValues = new JSONObject(response.getString("returnValues"));
                                    JSONArray courseDetails = returnValues.getJSONArray("courseDet");
                                    // An empty courseDet array adds nothing, and the list is
                                    // rebuilt from whatever the map already holds.
                                    for (int i = 0; i < courseDetails.length(); i++) {

                                        JSONObject courseDetailsObject = courseDetails.getJSONObject(i);
                                        String courseno = courseDetailsObject.getString("courseno");
                                        String coursename = courseDetailsObject.getString("coursename");
                                        String courseslot = courseDetailsObject.getString("courseslot");
                                        String Period = courseDetailsObject.getString("Period");
                                        String coursetype = courseDetailsObject.getString("coursetype");
                                        String classetype = courseDetailsObject.getString("classetype");
                                        String subjecttype = courseDetailsObject.getString("subjecttype");
                                        String coursefeedbackwindow = courseDetailsObject.getString("feedbackEditWindow");
                                        // Courses are keyed by the trimmed course number. A
                                        // repeated number replaces the earlier entry, so lecturers
                                        // attached to the old entry are dropped.
                                        appobj.courseDetailsHm.put(courseno.trim(), new CourseDetails(courseno.trim(), coursename
                                                , courseslot, coursetype, classetype, subjecttype, coursefeedbackwindow, Period, courseDetailsObject.getString("courseid")));
                                        JSONArray FacultyDet = courseDetailsObject.getJSONArray("FacultyDet");
                                        for (int j = 0; j < FacultyDet.length(); j++) {
                                            JSONObject FacultyDetObject = FacultyDet.getJSONObject(j);
                                            String facultyname = FacultyDetObject.getString("facultyname");
                                            String employeeid = FacultyDetObject.getString("employeeid");
                                            String Facultycode = FacultyDetObject.getString("Facultycode");
                                            String Feedbackstatus = FacultyDetObject.getString("Feedbackstatus");
                                            System.out.println("Feedbackstatus: "+FacultyDetObject.getString("Feedbackstatus")+","+FacultyDetObject.getString("facultyname"));
                                            // Lecturers are appended to the entry just stored
                                            // under the same trimmed key. Any missing JSON field
                                            // throws, and the catch below shows the parsing
                                            // message.
                                            appobj.courseDetailsHm.get(courseno.trim()).getFacultyDetails().add(new FacultyDetails(facultyname, employeeid, Feedbackstatus, Facultycode));

                                        }
                                    }

                                    // The list is built once all courses are in; an empty
                                    // courseDet array still closes the progress dialog.
                                    finishProgressDialog();
                                    buildListView();

                                } else {
                                    // A non-success status hides the list and shows statusmessage
                                    // both in the error view and as a toast.
                                    simpleListView.setVisibility(View.GONE);
                                    finishProgressDialog();

                                    error.setText(response.getString("statusmessage"));
                                    Toast.makeText(StaffDetailsListview.this, response.getString("statusmessage"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(StaffDetailsListview.this, getResources().getString(R.string.parsing_issue), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                                finishProgressDialog();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // hide the progress dialog
                    VolleyLog.d("error", "Error: " + error.getMessage());
                    // On a timeout or network failure the list is not rebuilt and keeps the rows
                    // that onResume produced.
                    Toast.makeText(StaffDetailsListview.this, getResources().getString(R.string.servermessage), Toast.LENGTH_LONG).show();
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
                    // Declares the body as JSON. The body itself is the jsonObj passed to the
                    // request constructor, not getParams.
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }
            };
            // adding the request to request queue

            getrequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued under the tag "TCF" with a 30-second timeout and zero retries, so one failed
            // attempt goes straight to onErrorResponse.
            AppController.getInstance().addToRequestQueue(getrequest, "TCF");

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(StaffDetailsListview.this, getResources().getString(R.string.badlink_issue), Toast.LENGTH_LONG).show();
            finishProgressDialog();
        }

    }

    /**
     * Turns a full answer label into its short code. Only exact, case-sensitive matches count:
     * "Strongly Agree" gives "SA", "Netural" gives "N", and any other label, including "Not
     * Applicable", gives "NA". A null argument throws NullPointerException.
     */
    public String stringReplace(String string) {
        String replaceString = "";
        switch (string) {
            case "Netural":
                replaceString = N;
                break;
            case "Agree":
                replaceString = A;
                break;
            case "Strongly Agree":
                replaceString = SA;
                break;
            case "Strongly Disagree":
                replaceString = SD;
                break;
            case "Disagree":
                replaceString = D;
                break;
            default:
                replaceString = NA;
                break;
        }
        return replaceString;
    }

    /**
     * The reverse of stringReplace. For example, "SA" gives "Strongly Agree" and "NA" gives "Not
     * Applicable", while an unknown code gives the text "NA".
     */
    public String stringFromServer(String string) {
        String replaceString = "";

        switch (string) {
            case SA:
                replaceString = "Strongly Agree";
                break;
            case D:
                replaceString = "Disagree";
                break;
            case N:
                replaceString = "Netural";
                break;
            case SD:
                replaceString = "Strongly Disagree";
                break;
            case A:
                replaceString = "Agree";
                break;
            case NA:
                replaceString = "Not Applicable";
                break;
            default:
                replaceString = "NA";
                break;
        }
        return replaceString;
    }

    /**
     * Drops the final character, so "abc" becomes "ab". An empty string throws
     * StringIndexOutOfBoundsException.
     */
    private static String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }


    /**
     * Builds the change-password dialog from three password fields stacked in a vertical
     * LinearLayout. View.generateViewId needs API 17, so on older devices only a log line is
     * printed and no dialog appears.
     */
    public void alertDialogBuilder() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            final TextInputLayout oldPassLayout = new TextInputLayout(this);
            oldPassLayout.setId(View.generateViewId());
            final TextInputLayout newPassLayout = new TextInputLayout(this);
            oldPassLayout.setId(View.generateViewId());
            final TextInputLayout confirmPassLayout = new TextInputLayout(this);
            oldPassLayout.setId(View.generateViewId());


            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            LinearLayout linearlayout = new LinearLayout(this);
            linearlayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            oldPassLayout.setLayoutParams(lparams);
            newPassLayout.setLayoutParams(lparams);
            confirmPassLayout.setLayoutParams(lparams);

            final EditText oldpass = new EditText(this);
            oldpass.setLayoutParams(lparams);
            oldpass.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz0123456789"));
            oldpass.setHint(getResources().getString(R.string.oldpassword));
            oldpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Input is cut off at 10 characters. Combined with the 5-character minimum checked on
            // OK, accepted passwords are 5 to 10 characters long.
            oldpass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            oldpass.setTextSize(14);
            oldpass.setTextColor(getResources().getColor(R.color.primaryDark));
            oldpass.setHintTextColor(getResources().getColor(R.color.primaryDark));
            oldPassLayout.addView(oldpass, lparams);


            final EditText newpass = new EditText(this);
            newpass.setLayoutParams(lparams);
            newpass.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz0123456789"));
            newpass.setHint(getResources().getString(R.string.newpassword));
            newpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newpass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            newpass.setTextSize(14);
            newpass.setTextColor(getResources().getColor(R.color.primaryDark));
            newpass.setHintTextColor(getResources().getColor(R.color.primaryDark));
            newPassLayout.addView(newpass, lparams);

            final EditText confirmpass = new EditText(this);
            confirmpass.setLayoutParams(lparams);
            confirmpass.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz0123456789"));
            confirmpass.setHint(getResources().getString(R.string.confirmpassword));
            confirmpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmpass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            confirmpass.setTextSize(14);
            confirmpass.setTextColor(getResources().getColor(R.color.primaryDark));
            confirmpass.setHintTextColor(getResources().getColor(R.color.primaryDark));
            confirmPassLayout.addView(confirmpass, lparams);

            linearlayout.addView(oldPassLayout, lparams);
            linearlayout.addView(newPassLayout, lparams);
            linearlayout.addView(confirmPassLayout, lparams);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getResources().getString(R.string.changepassword));
            builder.setIcon(R.mipmap.chakra);
            // The dialog cannot be closed by the back key or an outside tap, only by its buttons.
            builder.setCancelable(false);
            builder.setView(linearlayout);

            // Real handlers are attached to the buttons after show() so the dialog stays open on invalid input
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            passwordDialog = builder.create();

            passwordDialog.show();
            // getButton returns null until show() has run, so the buttons are looked up only after
            // showing the dialog.
            Button theButton = passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            theButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked first, then each field in order. The first failed
                    // check shows its own toast and the dialog stays open; for example, an old
                    // password of "abcd" fails the length check with the old_passwordmessage
                    // toast.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        if (oldpass.getText().toString().length() != 0) {
                            if (oldpass.getText().toString().length() >= 5) {
                                if (newpass.getText().toString().length() != 0) {
                                    if (newpass.getText().toString().length() >= 5) {
                                        if (confirmpass.getText().toString().length() != 0) {
                                            if (confirmpass.getText().toString().length() >= 5) {
                                                if (newpass.getText().toString().equals(confirmpass.getText().toString())) {


                                                // The dialog stays open here; changePassword closes
                                                // it once the server replies.
                                                changePassword(studentRegno, newpass.getText().toString(), oldpass.getText().toString());

                                            }else {
                                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.password_missmatch), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.confirm_passwordmessage), Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.confirm_password), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.new_passwordmessage), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.new_password), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.old_passwordmessage), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.old_password), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();

                    }


                }
            });

            Button theButton2 = passwordDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            theButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replaces the default Cancel behaviour with a plain dismiss.
                    passwordDialog.dismiss();
                }
            });


        } else {
            System.out.println("jhhkjjhjhg");
        }
    }

    /**
     * Sends the registration number with the old and new passwords under "changepass" as a PUT
     * request. No progress dialog is shown for this request.
     */
    private void changePassword(String studentRegno, String strNewPassword, String strOldPassword) {

        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject internalJsonObject = new JSONObject();
            internalJsonObject.put("userName", studentRegno);
            internalJsonObject.put("password", strOldPassword);
            internalJsonObject.put("newpassword", strNewPassword);
            jsonObj.put("changepass", internalJsonObject);
            JSONObject dataWrapper = new JSONObject();
            dataWrapper.put("data", jsonObj);

            // Strips the outer "data" wrapper again, leaving {"changepass":{...}}
            String requestBody = "{" + (dataWrapper.toString().substring(9, dataWrapper.toString().length() - 2)) + "}";
            // The trimmed text is parsed back into a JSONObject, because the request takes an
            // object body.
            JSONObject jsonObject = new JSONObject(requestBody);

            System.out.println("validateotpdetails :" + Consturl.CHANGEPASSWORD);
            JsonObjectRequest getrequest1 = new JsonObjectRequest(Request.Method.PUT,
                    Consturl.CHANGEPASSWORD, jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                System.out.println("validateotpdetails :" + Consturl.CHANGEPASSWORD + "   " + response);

                                // If statustype or statusmessage is missing, the exception is only
                                // printed and the password dialog stays open.
                                String status = response.getString("statustype");
                                String err = response.getString("statusmessage");

                                if (status.equalsIgnoreCase("Success")) {
                                    // Both success and failure dismiss the dialog; a network error
                                    // shows the server message, and the dialog stays open.
                                    passwordDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.passwordsuccess), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.worngpass), Toast.LENGTH_SHORT).show();
                                    passwordDialog.dismiss();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("error", "Error: " + error.getMessage());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.servermessage), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }
            };
            getrequest1.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued under the tag "CPOINT" with a 30-second timeout and no retries.
            AppController.getInstance().addToRequestQueue(getrequest1, "CPOINT");

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Requests the question groups for one course and lecturer, stores them in quesHm, and opens
     * StaffReviewBefore with the course and lecturer details. All course fields are trimmed before
     * sending; the faculty code is sent as given.
     */
    private void getQuestionDetails(String facultyid, String facultyname, String courseid, String studentRegNo, String courseslot, String coursetype, String classetype, String subjecttype) {
        try {
            showProgressDialog();
            JSONObject jsonObj = new JSONObject();
            JSONObject internalJsonObject = new JSONObject();
            internalJsonObject.put("studentRegNo", studentRegNo.trim());
            internalJsonObject.put("courseno", courseid.trim());
            internalJsonObject.put("courseslot", courseslot.trim());
            internalJsonObject.put("coursetype", coursetype.trim());
            internalJsonObject.put("classetype", classetype.trim());
            internalJsonObject.put("subjecttype", subjecttype.trim());
            internalJsonObject.put("faculty", facultyid);
            jsonObj.put("getquestiondetail", internalJsonObject);
            // Both maps are cleared before sending. A failed or non-success reply then leaves them
            // empty instead of holding the previous course's questions and answers.
            appobj.quesHm.clear();
            appobj.resultHm.clear();
            System.out.println("GETQUESTIONDETAILS :" + Consturl.GETQUESTIONDETAILS + " Request" + jsonObj.toString());
            JsonObjectRequest getrequest = new JsonObjectRequest(Request.Method.PUT,
                    Consturl.GETQUESTIONDETAILS, jsonObj,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            // The progress dialog closes first, so every reply path, including
                            // non-success, leaves it closed.
                            finishProgressDialog();
                            System.out.println("GETQUESTIONDETAILS:" + Consturl.GETQUESTIONDETAILS + " Response" + response.toString());
                            try {

                                String status = response.getString("statustype");

                                if (status.equalsIgnoreCase("Success")) {
                                    JSONObject returnValues = new JSONObject(response.getString("returnValues"));
                                    JSONArray questioncollection = returnValues.getJSONArray("questioncollection");
                                    for (int i = 0; i < questioncollection.length(); i++) {
                                        JSONObject questions = questioncollection.getJSONObject(i);
                                        String questiontype = questions.getString("questiontype");
                                        JSONArray questionsarray = questions.getJSONArray("questions");
                                        LinkedList<QuestionDetails> questionDetailsLinkedList = new LinkedList<>();
                                        for (int j = 0; j < questionsarray.length(); j++) {
                                            JSONObject arrayQuestion = questionsarray.getJSONObject(j);

                                            questionDetailsLinkedList.add(new QuestionDetails(arrayQuestion.getString("questionsref"), arrayQuestion.getString("questions"), arrayQuestion.getString("ans"), arrayQuestion.getString("optiontype"), ""));

                                        }
                                        // Groups are keyed by questiontype, so a repeated type
                                        // replaces the earlier group. Each question starts with an
                                        // empty fifth field.
                                        appobj.quesHm.put(questiontype, new QuestionHeader(questiontype, questionDetailsLinkedList));
                                    }
                                } else {
                                    // For any statustype other than Success the server's
                                    // statusmessage is shown and no question screen opens.
                                    Toast.makeText(StaffDetailsListview.this, response.getString("statusmessage"), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Reached only after a successful parse. If the course id is not a
                                // key in courseDetailsHm, getCoursename throws, and the catch
                                // shows the parsing message instead of opening the screen.
                                Intent i = new Intent(StaffDetailsListview.this,StaffReviewBefore.class);
                                i.putExtra("courseid",courseid);
                                i.putExtra("studentRegNo",studentRegNo);
                                i.putExtra("coursename",appobj.courseDetailsHm.get(courseid.trim()).getCoursename());
                                i.putExtra("staffname",facultyname);
                                i.putExtra("staffid",facultyid);
                                i.putExtra("courseslot",courseslot.trim());
                                i.putExtra("coursetype",coursetype.trim());
                                i.putExtra("classetype",classetype.trim());
                                i.putExtra("subjecttype",subjecttype.trim());
                                startActivity(i);
                                overridePendingTransition(R.animator.right_in, R.animator.left_out);



                            } catch (Exception e) {
                                Toast.makeText(StaffDetailsListview.this, getResources().getString(R.string.parsing_issue), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                                finishProgressDialog();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // hide the progress dialog
                    VolleyLog.d("error", "Error: " + error.getMessage());
                    Toast.makeText(StaffDetailsListview.this, getResources().getString(R.string.servermessage), Toast.LENGTH_LONG).show();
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

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }
            };
            // adding the request to request queue

            getrequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Same queue tag and retry policy as the course request: a 30-second timeout and no
            // retries.
            AppController.getInstance().addToRequestQueue(getrequest, "TCF");

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(StaffDetailsListview.this, getResources().getString(R.string.badlink_issue), Toast.LENGTH_LONG).show();
            finishProgressDialog();
        }

    }


    /**
     * Creates a new non-cancelable dialog on each call unless the activity is finishing. Any
     * earlier dialog stays on screen but is no longer referenced.
     */
    void showProgressDialog() {
        if (!isFinishing()) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait ... .. .");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    /**
     * Does nothing when there is no dialog, it is already hidden, or the activity is finishing. It
     * can therefore be called more than once, as happens on a parse failure in getQuestionDetails.
     */
    void finishProgressDialog() {

        if (pDialog != null && pDialog.isShowing()) {
            if (!isFinishing()) {
                pDialog.dismiss();
            }
        }
    }


}
