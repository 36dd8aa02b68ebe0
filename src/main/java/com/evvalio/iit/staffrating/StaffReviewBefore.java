/*
 * Shows a one-page pager that asks the opening yes/no question about a staff member's course,
 * using the question headers held in the shared AppController maps. onCreate reads the course and
 * staff extras and the saved period. The adapter then inflates the page, fills in the names and
 * the question, and listens on the radio group. Answering yes records the answer and hands the
 * same extras to StaffReviewActivity. Answering no records the answer and reveals the linlayout
 * section and the submit button. Submit then sends the remark with the single 'no' answer to the
 * feedback service, and on success opens StaffDetailsListview.
 */
package com.evvalio.iit.staffrating;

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
import com.evvalio.iit.staffrating.consturl.Consturl;
import com.evvalio.iit.staffrating.pojo.AnswerDetails;
import com.evvalio.iit.staffrating.pojo.QuestionDetails;
import com.evvalio.iit.staffrating.pojo.QuestionHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffReviewBefore extends AppCompatActivity {



    public static List<QuestionHeader> quesList;



    TextView txtQuestion;
    int score = 0;
    int qid=-1;
    Question currentQ;

    String question;
    String questionNo;
    String QuestionnAns;
    int listSize=0;

    TextView questiontype;
    TextView questionnumber;
    /**
     * Assigned by instantiateItem from the inflated page and read by the submit listener, so it is
     * only set once the pager has built its page.
     */
    TextView remark;

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    /**
     * Layout ids, one per pager page. getCount and onPageSelected both derive from its length,
     * which is 1 here, so the only page is also the last.
     */
    private int[] layouts;
    private Button btnSkip, btnNext,btnSubmit;
    private PrefManager prefManager;
    ProgressDialog pDialog;
    RadioGroup grp;
    RadioButton rda, rdb, rdc, rdd,rde,rdf;
    com.evvalio.iit.staffrating.pojo.StaffDetails staffDetObj;
    SharedPreferences loginPreferences;

    AlertDialog.Builder builder;
    /**
     * Shared holder: quesHm supplies the questions, resultHm collects answers keyed by question
     * ref, and courseDetailsHm maps a course id to the details read when submitting.
     */
    AppController obj= AppController.getInstance();

    String curQ;
    String coursetype,studentSemPre,questioncount,classetype,subjecttype;
    Button butNext;
    /**
     * Key under which the login preferences keep the current period; the value is sent trimmed as
     * 'period' with the feedback.
     */
    public static final String PERIOD = "Period";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("StaffReviewBefore");
        // Extras are read without null checks. A missing extra leaves its field null, and the
        // later trim calls on courseslot, coursetype, classetype or subjecttype would then throw.
        courseid = getIntent().getExtras().getString("courseid");
        studentRegno = getIntent().getExtras().getString("studentRegNo");
        coursename = getIntent().getExtras().getString("coursename");
        profName=getIntent().getExtras().getString("staffname");
        staffid=getIntent().getExtras().getString("staffid");
        courseslot=getIntent().getExtras().getString("courseslot");
        coursetype=getIntent().getExtras().getString("coursetype");
        classetype=getIntent().getExtras().getString("classetype");
        subjecttype=getIntent().getExtras().getString("subjecttype");


        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        // Falls back to an empty string when no period was saved; putFeedBack trims it and sends
        // it as it is.
        studentSemPre=loginPreferences.getString(PERIOD,"");

        // Ok leaves the screen the same way as Back, and Cancel only closes the dialog.
        builder = new AlertDialog.Builder(StaffReviewBefore.this);
        builder.setTitle("Overall subjective comments:");
        EditText et1 = new EditText(StaffReviewBefore.this);
        et1.setInputType(InputType.TYPE_CLASS_TEXT);
        et1.setBackgroundResource(R.drawable.border);
        et1.setLines(10);
        et1.setMaxLines(5);
        et1.setGravity(Gravity.TOP | Gravity.LEFT);
        builder.setView(et1);
        et1.setSingleLine(false);
        et1.setHorizontalScrollBarEnabled(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                goToStaffDetailActivity();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        prefManager = new PrefManager(this);
        // On the first launch, launchHomeScreen clears the flag so later launches skip this
        // branch. It only writes the flag and starts nothing.
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
        }

        // Lay out content behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }


        // Must run before the findViewById calls below, which need the inflated layout to find
        // these views.
        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnSubmit = findViewById(R.id.btn_submit);
        btnNext = findViewById(R.id.btn_next);
        btnSkip = findViewById(R.id.btn_skip);
        // Next and Skip stay hidden on this one-page flow; the radio answers and Submit move the
        // user on instead.
        btnNext.setVisibility(View.INVISIBLE);
        btnSkip.setVisibility(View.INVISIBLE);
        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.activity_staff_yesno};

        // making notification bar transparent
        changeStatusBarColor();

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        // Submit button click listener
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // An empty remark is rejected with a toast. Any text of length one or more is
                    // accepted, including a single space.
                    if(remark.getText().toString().length()!=0) {
                        // putFeedBack only queues the request; the screen finishes once the
                        // service has saved the feedback, and otherwise stays with the remark.
                        putFeedBack(staffid,studentRegno,remark.getText().toString());
                    }else {
                        Toast.makeText(StaffReviewBefore.this,getResources().getString(R.string.remark), Toast.LENGTH_LONG).show();
                    }
            }
        });
    }

    private void launchHomeScreen() {
        prefManager.setFirstTimeLaunch(false);

    }
    /**
     * View pager page change listener
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // With one layout, position 0 equals layouts.length - 1, so whenever this fires the
            // last-page branch is taken. It relabels buttons that onCreate hid.
            if (position == layouts.length - 1) {
                // last page
                btnNext.setText(getString(R.string.start));
                btnSkip.setVisibility(View.GONE);
            } else {
                // still pages are left
                btnNext.setText(getString(R.string.next));
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Making notification bar transparent
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        // goToStaffDetailActivity then sets the slide-back animation and calls finish.
        super.onBackPressed();
        goToStaffDetailActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                goToStaffDetailActivity();
                break;
        }
        // Returns whatever the superclass reports, even after Home has been handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by Back, Home and the dialog's Ok. It starts no activity; it only sets the exit
     * animation and finishes this one.
     */
    private void goToStaffDetailActivity() {
        overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left);
        finish();
    }

    /**
     * View pager adapter
     */

    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {

          }




        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            QuestionHeader header=null;
            TextView p_name = view.findViewById(R.id.textView);
            // Stored in the activity field, so the submit listener reads the remark view of the
            // most recently instantiated page.
            remark = view.findViewById(R.id.remark);
            TextView prodesign = view.findViewById(R.id.prodesign);
            LinearLayout linlayout=view.findViewById(R.id.linlayout);
            // Commas are stripped for display only; the raw name is what gets forwarded to
            // StaffReviewActivity.
            p_name.setText(profName.replaceAll(",",""));
            prodesign.setText(coursename+ " - " + courseid);
            txtQuestion=view.findViewById(R.id.question) ;
            RadioGroup grp = view.findViewById(R.id.radioGroup1);
            rda = view.findViewById(R.id.radio0);
            rdb = view.findViewById(R.id.radio1);
            container.addView(view);
            System.out.println("StaffDetailsListview.getInstance().quesHm size: "+obj.quesHm.size());
            // Show the opening yes/no question from the loaded question headers
            for (String key :obj.quesHm.keySet()) {
                System.out.println("key: "+key);
                header= obj.quesHm.get(key);
                if(null!=header && header.getQuestionDetails().size()>0){
                for(int i=0;header.getQuestionDetails().size()>=i;i++)
                {
                    QuestionDetails questionDetails=header.getQuestionDetails().get(0);
                    if(questionDetails.getQuestionsref().equalsIgnoreCase("BI0")||questionDetails.getQuestionsref().equalsIgnoreCase("AI0")||questionDetails.getQuestionsref().equalsIgnoreCase("CI0")) {
                        questionNo = questionDetails.getQuestionsref();
                        txtQuestion.setText(questionDetails.getQuestions());
                    }
                }
                }
            }
            grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {


                    if (checkedId == R.id.radio0)
                    {
                        // The 'yes' answer goes into obj.resultHm under questionNo before the
                        // hand-off. The extras are re-sent with the untrimmed staff name and with
                        // the slot and type values trimmed.
                        obj.resultHm.put(questionNo,new AnswerDetails(questionNo,"yes","0"));
                        System.out.println("questionNo :"+questionNo);

                        Intent i =new Intent(StaffReviewBefore.this,StaffReviewActivity.class);
                        i.putExtra("courseid", courseid);
                        i.putExtra("studentRegno", studentRegno);
                        i.putExtra("coursename", coursename);
                        i.putExtra("staffname", profName);
                        i.putExtra("staffid", staffid);
                        i.putExtra("courseslot",courseslot.trim());
                        i.putExtra("coursetype",coursetype.trim());
                        i.putExtra("classetype",classetype.trim());
                        i.putExtra("subjecttype",subjecttype.trim());
                        startActivity(i);
                        overridePendingTransition(R.animator.right_in, R.animator.left_out);
                        // Finishing here keeps Back in StaffReviewActivity from returning to this
                        // question.
                        finish();

                    }
                    else if(checkedId == R.id.radio1)
                    {
                        // The 'no' path does not leave the screen. It reveals the remark section
                        // and Submit, and records 'no' under the same questionNo key, replacing
                        // any earlier answer for it.
                        linlayout.setVisibility(View.VISIBLE);
                        btnSubmit.setVisibility(View.VISIBLE);
                        System.out.println("questionNo :"+questionNo);
                        obj.resultHm.put(questionNo,new AnswerDetails(questionNo,"no","0"));

                    }
                }
            });

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the same view that instantiateItem added to the container.
            container.removeView(view);
        }
    }

    private static String removeLastChar(String s){
        return s.substring(0,s.length()-1);
    }

    String courseid;
    String studentRegno;
    String coursename;
    String profID;
    String staffname;
    String profName;
    String profDesig;
    String staffid;
    String courseslot;
    

    /**
     * Builds a putFeedbackdetail object holding the student, staff, course number, remark, form
     * 'NO', period and a feedback array with one entry, then queues it as a PUT. The progress
     * dialog opened first is closed on every outcome: success, a non-success status, a parse
     * failure, a network error, or an exception while building.
     */
    private void putFeedBack(final String staffId, final String studentId, final String remarks){
        try {
            showProgressDialog();
            JSONObject putFeedBackObj = new JSONObject();
            JSONObject feedbackObj = new JSONObject();
            feedbackObj.put("studentRegNo", studentId);
            feedbackObj.put("employeeid",staffId);
            // courseDetailsHm must hold an entry for the trimmed course id. A missing entry makes
            // getCourseno throw here, and the catch below shows the bad-link message.
            feedbackObj.put("courseno", obj.courseDetailsHm.get(courseid.trim()).getCourseno());
            feedbackObj.put("remarks", remarks);
            feedbackObj.put("form", "NO");
            feedbackObj.put("period", studentSemPre.trim());


            JSONArray feedbackDetailarray = new JSONArray();
            JSONObject feedbackdetl = new JSONObject();
                // The single entry always carries questionNo with a fixed 'no', whatever resultHm
                // holds.
                feedbackdetl.put("questionsref",questionNo);
                feedbackdetl.put("ans","no");
                feedbackDetailarray.put(feedbackdetl);
            feedbackObj.put("feedback", feedbackDetailarray);
            putFeedBackObj.put("putFeedbackdetail", feedbackObj);

            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.PUT, Consturl.PUTFEEDBACK,
                    putFeedBackObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            try{
                            // statustype is compared case-insensitively. returnValues must itself
                            // be JSON text, or the parse throws and the parse-issue toast appears
                            // even though the status was Success.
                            if(response.getString("statustype").equalsIgnoreCase("Success")){
                                JSONObject successmsg = new JSONObject(response.getString("returnValues"));
                                finishProgressDialog();
                                // Only a successful save leaves for StaffDetailsListview.
                                // Finishing removes this screen from the back stack.
                                Intent i =new Intent(StaffReviewBefore.this,StaffDetailsListview.class);
                                startActivity(i);
                                overridePendingTransition(R.animator.right_in, R.animator.left_out);
                                finish();
                            } else {
                                // On a non-success status the service's own message is shown and
                                // the screen stays, so Submit can be pressed again.
                                Toast.makeText(StaffReviewBefore.this, response.getString("statusmessage"), Toast.LENGTH_LONG).show();
                                finishProgressDialog();
                            }
                            }catch(Exception e){
                                Toast.makeText(StaffReviewBefore.this, getResources().getString(R.string.parsing_issue), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                                finishProgressDialog();
                            }

                         }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("error", "Error: " + error.getMessage());
                    Toast.makeText(StaffReviewBefore.this, getResources().getString(R.string.servermessage), Toast.LENGTH_LONG).show();
                    finishProgressDialog();
                }
            })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String>  params = new HashMap<String, String>();
                    return params;
                }

            };

            // A 30000 ms timeout with 0 retries means Volley makes one attempt and reports a
            // timeout to onErrorResponse after 30 s. The backoff multiplier has no effect without
            // retries.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued with the tag 'TCF' on the shared request queue.
            AppController.getInstance().addToRequestQueue(postRequest, "TCF");
        }catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(StaffReviewBefore.this, getResources().getString(R.string.badlink_issue), Toast.LENGTH_LONG).show();
            finishProgressDialog();
        }


    }



    void showProgressDialog(){
        // Skipped while the activity is finishing; pDialog then keeps its previous value.
        if ((!isFinishing())) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait ... .. .");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }
    void finishProgressDialog(){
        // Dismisses only a dialog that exists, is showing and belongs to an activity not yet
        // finishing. On the success path it runs before finish, so the dialog is closed first.
        if(pDialog!=null){
            if (pDialog.isShowing()) {
                if (!isFinishing()){
                    pDialog.dismiss();
                }}}}




}
