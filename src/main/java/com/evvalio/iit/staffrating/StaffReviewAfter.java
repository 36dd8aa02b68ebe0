/*
 * Collects a student's feedback on one staff member for one course and sends it to the server. The
 * pager shows one page with the staff name, the course and a remark box. Submit checks the shared
 * answer map in AppController: every answer is turned into a short code by stringReplace, and any
 * answer still at DEFAULT blocks submission and its local question number is listed. When no
 * answer is at DEFAULT, confirmdialog checks connectivity and then putFeedBack sends a JSON PUT
 * with student, staff, course, form letter, period and one code per question. On success it
 * returns to StaffDetailsListview. The remark field is only assigned when the adapter inflates its
 * page, so Submit depends on that page having been built.
 */
package com.evvalio.iit.staffrating;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.evvalio.iit.staffrating.pojo.AnswerDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffReviewAfter extends AppCompatActivity {
    AlertDialog.Builder builder;
    ConnectionDetector cd;
    int score = 0, qid = -1;
    /**
     * defaultcount counts DEFAULT answers during one Submit scan. Because it is a field and not a
     * local, the warning branch zeroes it afterwards; otherwise the next tap would add to the old
     * total and keep blocking.
     */
    int listSize = 0, defaultcount = 0;
    List<String> unAnsweredQuestion = new ArrayList<>();
    boolean isInternetPresent;
    ProgressDialog pDialog;
    AppController appobj;
    RadioGroup grp;
    RadioButton rda, rdb, rdc, rdd, rde, rdf;
    Button butNext;
    Question currentQ;
    String curQ, profName, courseId, profID, profDesig, question, questioncount, courseslot, coursetype, classetype, subjecttype, coursename;
    com.evvalio.iit.staffrating.pojo.StaffDetails staffDetObj;
    public static List<StaffDetailsListview> quesList;
    String unAnsQueNo="";

    TextView questiontype, txtQuestion, questionnumber;

    private Button btnSubmit, btnSkip;

    private PrefManager prefManager;

    public static final String STUDENTNAME = "studentname";
    public static final String DEPTMENT = "Deptment";
    public static final String CURRENTSEMESTER = "currentsemester";
    public static final String STUDENTREG = "studentreg";
    public static final String PERIOD = "Period";
    SharedPreferences loginPreferences;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private int[] layouts;
    String studentCurrentSem, studentName, studentRegno, studentDept, studentSemPre;

    /**
     * These labels are the exact, case-sensitive strings stringReplace matches answers against. An
     * answer must use the same spelling, including NEUTRAL's value as written, or it is treated as
     * DEFAULT.
     */
    public static final String STRONGLYAGREE = "Strongly Agree";
    public static final String AGREE = "Agree";
    public static final String NEUTRAL = "Netural";
    public static final String DISAGREE = "Disagree";
    public static final String STRONGLYDISAGREE = "Strongly Disagree";
    public static final String NOTAPPLICABLE = "Not Applicable";
    /**
     * The yes/no labels are already lower-case and map to themselves. An answer of "Yes" with a
     * capital letter does not match and becomes DEFAULT.
     */
    public static final String YES = "yes";
    public static final String NO = "no";

    EditText remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cd = new ConnectionDetector(this);
        // The launching intent must carry these extras, because getExtras() is dereferenced
        // directly. courseId later serves as the key into appobj.courseDetailsHm.
        profName = getIntent().getExtras().getString("staffname");
        courseId = getIntent().getExtras().getString("courseid");
        profID = getIntent().getExtras().getString("staffId");
        profDesig = getIntent().getExtras().getString("staffdesignation");
        question = getIntent().getExtras().getString("question");
        questioncount = getIntent().getExtras().getString("questioncount");

        courseslot = getIntent().getExtras().getString("courseslot");
        coursetype = getIntent().getExtras().getString("coursetype");
        classetype = getIntent().getExtras().getString("classetype");
        subjecttype = getIntent().getExtras().getString("subjecttype");
        coursename = getIntent().getExtras().getString("coursename");
        appobj = AppController.getInstance();

        // The student's identity comes from the loginPrefs file and falls back to an empty string
        // when a key is absent. Only the registration number is sent in the payload.
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        studentRegno = loginPreferences.getString(STUDENTREG, "");
        studentName = loginPreferences.getString(STUDENTNAME, "");
        studentCurrentSem = loginPreferences.getString(CURRENTSEMESTER, "");
        studentDept = loginPreferences.getString(DEPTMENT, "");
        studentSemPre = loginPreferences.getString(PERIOD, "");

        // The builder's Ok button leads to goToStaffDetailActivity, which closes this screen.
        // Cancel only dismisses the dialog.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Overall subjective comments:");

        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setBackgroundResource(R.drawable.border);
        editText.setLines(10);
        editText.setMaxLines(5);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        builder.setView(editText);
        editText.setSingleLine(false);
        editText.setHorizontalScrollBarEnabled(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToStaffDetailActivity();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The content is drawn behind the status bar. changeStatusBarColor then makes that bar
        // transparent on the same API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_submit);
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnSubmit = findViewById(R.id.btn_next);
        btnSkip = findViewById(R.id.btn_skip);

        btnSubmit.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.VISIBLE);

        btnSubmit.setText("Submit");
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        // There is a single layout, so the pager has exactly one page. Its views are the ones the
        // activity fields end up pointing to.
        layouts = new int[]{
                R.layout.activity_staff_after};

        changeStatusBarColor();
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // remark is the EditText captured in instantiateItem. Its text is passed on
                // unchanged as the remarks value of the payload.
                String remarkText = remark.getText().toString();

                // Collect the local numbers of questions still left unanswered
                List<Integer> editDefaultQue = new ArrayList<>();
                // Each stored answer is mapped to its code, and anything outside the known labels
                // counts as unanswered. Example: answers q1 "Agree", q2 "" and q3 "Strongly Agree"
                // with local ids 1, 2 and 3 give defaultcount 1, and the message lists [2].
                for (String key : appobj.resultHm.keySet()) {
                    AnswerDetails details = appobj.resultHm.get(key);
                    String ansText = stringReplace(details.getAnswer());

                    if (ansText.equalsIgnoreCase("DEFAULT")) {
                        defaultcount++;
                        // The local question id must be a numeric string, or parseInt throws.
                        // Sorting integers gives [2, 10] rather than the string order [10, 2].
                        int queno = Integer.parseInt(details.getLocalquestionId());
                        editDefaultQue.add(queno);
                    }
                }

                // The confirmation dialog is reached only when no answer is at DEFAULT.
                if (defaultcount == 0) {
                    confirmdialog(remarkText);
                } else {
                    Collections.sort(editDefaultQue);
                    CustomAlert.alertDialoginfo("Please give your feedback for question(s) " + editDefaultQue.toString() + " before submitting", StaffReviewAfter.this);
                    defaultcount = 0;
                }
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skip closes the screen without sending anything. It also skips the slide
                // transition used by goToStaffDetailActivity.
                finish();
            }
        });
    }


    private void launchHomeScreen() {
        prefManager.setFirstTimeLaunch(false);
    }

    /**
     * The transparent colour works together with the fullscreen layout flags set in onCreate, so
     * the page shows through the status bar area. Below Lollipop nothing changes.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The adapter inflates layouts[position] and fills in the staff name and the "coursename -
     * courseId" line. It stores the page's question and remark views in the activity's fields,
     * which is how Submit reaches the remark text.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(layouts[position], container, false);
            TextView profName = view.findViewById(R.id.textView);
            TextView prodesign = view.findViewById(R.id.prodesign);

            LinearLayout linedit = view.findViewById(R.id.linlayout);

            // Commas are removed from the staff name, so "A, B" is shown as "A B".
            profName.setText(StaffReviewAfter.this.profName.replaceAll(",", ""));
            prodesign.setText(coursename + " - " + courseId);

            questiontype = view.findViewById(R.id.questiontype);
            txtQuestion = view.findViewById(R.id.textView1);
            questionnumber = view.findViewById(R.id.questionnumber);
            remark = view.findViewById(R.id.remark);
            // The view must be added to the container and returned as the key object, because
            // isViewFromObject matches pages by identity.
            container.addView(view);

            return view;
        }



        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is removed from the container when the pager discards it. The activity
            // fields still point at the removed views.
            View view = (View) object;
            container.removeView(view);
        }
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * super.onBackPressed already finishes the activity. The following call adds the left-to-right
     * slide transition and calls finish again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goToStaffDetailActivity();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow leaves the screen the same way as Back.
        if (item.getItemId() == android.R.id.home) {
            goToStaffDetailActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    private void goToStaffDetailActivity() {
        overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left);
        finish();
    }


    /**
     * Builds and sends the feedback. The body has the form {"putFeedbackdetail": {studentRegNo,
     * employeeid, courseno, remarks, form, period, feedback: [{questionsref, ans}, ...]}}.
     */
    private void putFeedBack(String txtRemarks) {
        try {

            showProgressDialog();
            JSONObject feedBackDetail = new JSONObject();
            JSONObject loads = new JSONObject();
            feedBackDetail.put("studentRegNo", studentRegno.trim());
            feedBackDetail.put("employeeid", profID.trim());
            // courseDetailsHm is keyed by the trimmed courseId and must hold an entry for it. A
            // missing entry throws and lands in the outer catch.
            feedBackDetail.put("courseno", appobj.courseDetailsHm.get(courseId.trim()).getCourseno());
            feedBackDetail.put("remarks", txtRemarks);

            // The form letter is chosen without regard to case. Subject type "T" with class type
            // "large" gives A, "T" with any other class type gives C, and any other subject type
            // gives B. For example, "t" with "LARGE" gives A.
            if (subjecttype.equalsIgnoreCase("T")) {
                if (classetype.equalsIgnoreCase("large")) {
                    feedBackDetail.put("form", "A");
                    System.out.println("Type A:" + appobj.resultHm.keySet().size());
                } else {
                    System.out.println("Type C:" + appobj.resultHm.keySet().size());
                    feedBackDetail.put("form", "C");
                }
            } else {
                feedBackDetail.put("form", "B");
                System.out.println("Type B:" + appobj.resultHm.keySet().size());
            }

            feedBackDetail.put("period", appobj.courseDetailsHm.get(courseId.trim()).getPeriod());

            JSONArray jsonArray = new JSONArray();

            // Every entry in resultHm is sent, with the map key as questionsref and the short code
            // as ans. The array order follows the map's iteration order.
            for (String key : appobj.resultHm.keySet()) {
                AnswerDetails details = appobj.resultHm.get(key);
                String ansText = stringReplace(details.getAnswer());
                JSONObject feedbackQueAns = new JSONObject();
                feedbackQueAns.put("questionsref", key);
                feedbackQueAns.put("ans", ansText);
                jsonArray.put(feedbackQueAns);
            }
            feedBackDetail.put("feedback", jsonArray);
            loads.put("putFeedbackdetail", feedBackDetail);
            System.out.println("Feed back: " + loads);

            // The JSON object is sent as the body of a PUT to Consturl.PUTFEEDBACK. The listeners
            // run on the main thread, so they can touch the UI directly.
            JsonObjectRequest studentFeedBackReq = new JsonObjectRequest(Request.Method.PUT, Consturl.PUTFEEDBACK, loads,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            try {

                                // A missing statustype, or a returnValues value that is not a JSON
                                // string, throws into the catch below. There the parsing_issue
                                // message is shown and the progress dialog is closed.
                                String statusType = response.getString("statustype");
                                if (statusType.equalsIgnoreCase("Success")) {
                                    JSONObject returnValues = new JSONObject(response.getString("returnValues"));
                                    finishProgressDialog();

                                    Intent intent = new Intent(StaffReviewAfter.this, StaffDetailsListview.class);
                                    // With CLEAR_TOP, an existing StaffDetailsListview in the task
                                    // is reused and the activities above it are finished, this one
                                    // included.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    overridePendingTransition(R.animator.right_in, R.animator.left_out);
                                } else {
                                    // On a non-success status the server's message is shown and
                                    // the user stays on this screen with their answers intact.
                                    Toast.makeText(StaffReviewAfter.this, response.getString("statusmessage"), Toast.LENGTH_LONG).show();
                                    finishProgressDialog();
                                }

                            } catch (Exception exp) {
                                Toast.makeText(StaffReviewAfter.this, getResources().getString(R.string.parsing_issue), Toast.LENGTH_LONG).show();
                                exp.printStackTrace();
                                finishProgressDialog();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A timeout, a network failure or an HTTP error status arrives here. The user
                    // sees a generic server message and the progress dialog is dismissed.
                    VolleyLog.d("error", "Error: " + error.getMessage());
                    Toast.makeText(StaffReviewAfter.this, getResources().getString(R.string.servermessage), Toast.LENGTH_LONG).show();
                    System.out.println("Customer Login:Volley error" + error.getMessage());
                    finishProgressDialog();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Only the Content-Type header is set. getParams is not used for a request
                    // that carries a JSON body.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");

                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };

            // Adding request to request queue
            studentFeedBackReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The retry policy above allows a 30 second timeout and zero retries, so a timed-out
            // PUT is not sent a second time. The request is queued under the tag "TCF".
            AppController.getInstance().addToRequestQueue(studentFeedBackReq, "TCF");

        } catch (Exception exp) {
            // Failures while building the JSON or looking up course details end up here. The
            // progress dialog shown at the start is then closed.
            exp.printStackTrace();
            Toast.makeText(StaffReviewAfter.this, getResources().getString(R.string.badlink_issue), Toast.LENGTH_LONG).show();
            finishProgressDialog();
        }
    }

    /**
     * The match is exact, so "Agree" becomes "A" but "agree" becomes DEFAULT. An empty string or
     * any unknown label also becomes DEFAULT, which is what Submit treats as unanswered.
     */
    public String stringReplace(String text){
          switch (text) {
              case STRONGLYAGREE:
                  text = "SA";
                  break;
              case AGREE:
                  text = "A";
                  break;
              case NEUTRAL:
                  text = "N";
                  break;
              case DISAGREE:
                  text = "DA";
                  break;
              case STRONGLYDISAGREE:
                  text = "SDA";
                  break;
              case NOTAPPLICABLE:
                  text = "NA";
                  break;
              case YES:
                  text = "yes";
                  break;
              case NO:
                  text = "no";
                  break;
              default:
                  text = "DEFAULT";
                  break;
          }
      return text;
      }
      /**
       * Removes the final character, so "abc" becomes "ab". An empty string throws, because the
       * end index would be -1.
       */
      private static String removeLastChar(String s) {
          return s.substring(0, s.length()-1);
      }
      /**
       * The dialog cannot be cancelled by Back or by tapping outside, so the user must press Yes
       * or No. The remark text is captured when the dialog opens.
       */
      public void confirmdialog(final String remarks){
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_confirm_dialog);
        alertDialog.setCancelable(false);
        Button ok = alertDialog.findViewById(R.id.ok);
        ok.setText(getResources().getString(R.string.yes));
        Button cancel = alertDialog.findViewById(R.id.cancel);
        cancel.setText(getResources().getString(R.string.no));
        alertDialog.show();

        //adding button click event
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // When there is no connection the dialog stays open and an alert is shown, so
                    // Yes can be pressed again after reconnecting.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // The confirmation dialog is dismissed before putFeedBack shows its
                        // progress dialog, so only one dialog is on screen during the request.
                        alertDialog.dismiss();
                        putFeedBack(remarks);

                    } else {

                        CustomAlert.alertDialog(getResources().getString(R.string.checkinternetconnection), StaffReviewAfter.this);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();

                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                } catch (Exception exp) {
                    exp.printStackTrace();

                }
            }
        });
    }
    /**
     * While the activity is finishing, no dialog is created and pDialog keeps whatever value it
     * held before.
     */
    void showProgressDialog() {
        if (!this.isFinishing()) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait ... .. .");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    /**
     * The null check covers the case where showProgressDialog never created a dialog. A dialog
     * that is already hidden, or an activity that is finishing, leaves the dialog untouched.
     */
    void finishProgressDialog() {
        if (pDialog != null) {
            if (pDialog.isShowing() && !(this.isFinishing())) {
                pDialog.dismiss();
            }
        }
    }
}
