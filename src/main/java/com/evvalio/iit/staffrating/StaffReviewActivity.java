/*
 * Runs a staff rating questionnaire. In onCreate it flattens the question groups in
 * AppController.quesHm into quesList, leaves out any question whose text contains "willingness",
 * and gives every remaining question the same six answer options. A single ViewPager page holds
 * the question views. When the adapter inflates that page it binds the fields that setQuestionView
 * and setQuestionViewPrevious then refill as the Next and Previous buttons move qid through
 * quesList. Each Next press records an answer in AppController.resultHm keyed by question ID, and
 * the same map is read to re-check saved answers when a question is shown again. Stepping past the
 * last question opens StaffReviewAfter, while back and home navigation return to
 * StaffDetailsListview.
 */
package com.evvalio.iit.staffrating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvalio.iit.staffrating.consturl.AppController;
import com.evvalio.iit.staffrating.pojo.AnswerDetails;
import com.evvalio.iit.staffrating.pojo.QuestionDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StaffReviewActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    /**
     * Counter views. addBottomDots creates one per entry in layouts, and the question views size
     * the array to 1, so only one counter is on screen at a time.
     */
    private TextView[] dots;
    /**
     * Page layouts served by the pager; onCreate sets a single layout, so getCount returns 1.
     */
    private int[] layouts;
    private Button btnNext,btnPrevious;
    private PrefManager prefManager;
    String profName,profID,coursename,studentRegno,courseno,courseslot,coursetype,classetype,subjecttype;
    private Button btnSubmit;
    /**
     * Bound in instantiateItem, so they stay null until the pager inflates its page; the Next
     * handler and both question views depend on that having happened.
     */
    RadioButton rda,rdb,rdc,rdd,rde,rdf;
    Question currentQ;
    RadioGroup grp;
    /**
     * qid is -1 until the first question is shown, then the position in quesList of the question
     * on screen.
     */
    int score=0,qid=-1;
    TextView txtQuestion,questionnumber,questiontype;
    String questioncount;
    /**
     * Number of questions kept in quesList, set once in onCreate; questioncount holds the same
     * number as text and curQ holds the current question's index as text.
     */
    int listSize = 0;
    String question,courseid,profDesig,curQ;
    AlertDialog.Builder builder;
    Button butNext;
    LinkedList<QuestionDetails> questionDet;
    public List<String> unAnsQues = new ArrayList<>();
    /**
     * Static and public, so the list outlives this screen; onCreate replaces it with a fresh list
     * each time.
     */
    public static List<Question> quesList;
    com.evvalio.iit.staffrating.pojo.StaffDetails staffDetObj;
    AppController appobj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appobj = AppController.getInstance();
        // getExtras() is null for an intent started without extras, so the launching screen must
        // supply this bundle; the last four values are trimmed in callFinalActivity and so must be
        // present too.
        profName = getIntent().getExtras().getString("staffname");
        profID = getIntent().getExtras().getString("staffid");
        coursename = getIntent().getExtras().getString("coursename");
        courseid = getIntent().getExtras().getString("courseid");
        studentRegno = getIntent().getExtras().getString("studentRegno");
        courseno = getIntent().getExtras().getString("courseno");
        courseslot = getIntent().getExtras().getString("courseslot");
        coursetype = getIntent().getExtras().getString("coursetype");
        classetype = getIntent().getExtras().getString("classetype");
        subjecttype = getIntent().getExtras().getString("subjecttype");

        // The comment dialog is only configured here; its Ok button calls goToStaffDetailActivity
        // and Cancel just dismisses it.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Overall subjective comments:");

        // Set up the input
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setBackgroundResource(R.drawable.border);
        input.setLines(10);
        input.setMaxLines(5);
        input.setGravity(Gravity.TOP | Gravity.LEFT);
        builder.setView(input);
        input.setSingleLine(false);
        input.setHorizontalScrollBarEnabled(false);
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
        quesList = new ArrayList<>();
        int qIndex = 0;
        // Walks each question group in quesHm; the key becomes the question type shown above each
        // question, and list order follows the map's iteration order.
        for(Iterator<String> iterator = appobj.quesHm.keySet().iterator(); iterator.hasNext();) {
            String key = iterator.next();

            questionDet = appobj.quesHm.get(key).getQuestionDetails();
            for (QuestionDetails quesDetails : questionDet){
                // Questions whose text contains "willingness" in any letter case are left out, so
                // they are neither shown nor counted in listSize.
                if (!quesDetails.getQuestions().toLowerCase().contains("willingness")) {
                    // qIndex is raised before use, so the kept question at list position p gets
                    // index p+1; for example the third kept question sits at position 2 with index
                    // 3.
                    qIndex++;
                    Question q1 = new Question();
                    // Every question gets these six fixed texts, and a saved answer is later
                    // matched against these exact strings to re-check a button.
                    q1.setOPTA("Strongly Agree");
                    q1.setOPTB("Agree");
                    q1.setOPTC("Netural");
                    q1.setOPTD("Disagree");
                    q1.setOPTE("Strongly Disagree");
                    q1.setOPTF("Not Applicable");

                    // The questionsref value becomes the ID that keys this question's answer in
                    // resultHm.
                    q1.setID(quesDetails.getQuestionsref());
                    q1.setLocalQid(quesDetails.getLocalqid());
                    q1.setQuestionType(key);
                    q1.setQUESTION(quesDetails.getQuestions());
                    q1.setIndex(qIndex);
                    quesList.add(q1);
                    System.out.println(quesDetails.getQuestions());
                }
            }
        }

        listSize = quesList.size();
        questioncount = ""+listSize;
        prefManager = new PrefManager(this);

        // launchHomeScreen only clears the first-launch flag and does not leave this screen, so
        // setup continues in both cases.
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
        }
        // Making notification bar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout extend under the status bar, which changeStatusBarColor then makes
            // transparent.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnPrevious = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);
        btnSubmit = findViewById(R.id.btn_submit);

        // Hidden at first because the first question shown has nothing before it to step back to.
        btnPrevious.setVisibility(View.GONE);

        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.activity_staff_review};

        // adding bottom dots
        addBottomDots(0);

        // making notification bar transparent
        changeStatusBarColor();

        myViewPagerAdapter = new MyViewPagerAdapter();
        // Setting the adapter makes the pager inflate its page, and instantiateItem then binds the
        // question views and shows the first question.
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setQuestionViewPrevious();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The radio buttons live inside the pager page, which is part of this activity's
                // view tree, so findViewById on the activity finds the checked one.
                int chkid=grp.getCheckedRadioButtonId();
                if (chkid != View.NO_ID) {
                    // If qid is out of range or the lookup fails, the exception is printed and no
                    // answer is stored, but navigation below still proceeds.
                    try {
                        RadioButton ans = findViewById(chkid);
                        currentQ =  quesList.get(qid);
                        // Keyed by question ID, so answering the same question again replaces the
                        // earlier entry; the stored answer is the checked button's label and the
                        // third value is qid as text.
                        appobj.resultHm.put(currentQ.getID(),
                                new AnswerDetails(currentQ.getID(),ans.getText().toString(),
                                        ""+qid));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (qid < listSize) {
                    // With nothing checked, "DEFAULT" is stored. It matches none of the option
                    // texts, so coming back to this question shows no selection. Past the end of
                    // quesList, as when no questions were loaded, nothing is stored.
                    currentQ =  quesList.get(qid);
                   appobj.resultHm.put(currentQ.getID(),
                            new AnswerDetails(currentQ.getID(),"DEFAULT",
                                    ""+qid));
                }
                // Any forward step leaves a question behind, so Previous becomes usable.
                btnPrevious.setVisibility(View.VISIBLE);
                System.out.println("QID :"+qid+" List Size:"+listSize );
                // In the other branch setQuestionView advances qid and itself calls
                // callFinalActivity when the step reaches listSize.
                if(qid==listSize)
                    callFinalActivity();
                else
                    setQuestionView();
            }
        });




    }

    /**
     * Builds one counter per page with the text curQ/questioncount and gives the current page's
     * counter the active color; both color arrays need an entry at currentPage.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(curQ+"/"+questioncount);
            dots[i].setTextSize(10);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    private void launchHomeScreen() {
        prefManager.setFirstTimeLaunch(false);
    }

    /**
     * With a single layout, position 0 is always the last page, so selecting it sets Next to the
     * start text and hides Previous.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // changing the next button text
            if (position == layouts.length - 1) {
                // last page
                btnNext.setText(getString(R.string.start));
                btnPrevious.setVisibility(View.GONE);
            } else {
                // still pages are left
                btnNext.setText(getString(R.string.next));
                btnPrevious.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private void changeStatusBarColor() {
        // setStatusBarColor only takes effect when the window draws system bar backgrounds, hence
        // the flag first; both calls need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen by default, and the staff list is then started
        // explicitly with the course and staff extras.
        super.onBackPressed();
        goToStaffDetailActivity();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow returns to the staff list the same way, and the item is still
        // passed to the superclass.
        if(id == android.R.id.home){
            goToStaffDetailActivity();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Serves the one page in layouts and wires that page's views into the activity's fields, so
     * every question update writes into the page most recently inflated.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            TextView staffNameTextView,professionName;
            staffNameTextView = view.findViewById(R.id.textView);
            professionName = view.findViewById(R.id.prodesign);
            staffNameTextView.setText(profName.replaceAll(",",""));
            professionName.setText(coursename+" - "+courseid);
                questiontype = view.findViewById(R.id.questiontype);
                txtQuestion = view.findViewById(R.id.textView1);
                grp = view.findViewById(R.id.radioGroup1);

            questionnumber = view.findViewById(R.id.questionnumber);
            rda = view.findViewById(R.id.radio0);
                rdb = view.findViewById(R.id.radio1);
                rdc = view.findViewById(R.id.radio2);
                rdd = view.findViewById(R.id.radio3);
                rde = view.findViewById(R.id.radio4);
                rdf = view.findViewById(R.id.radio5);

            container.addView(view);
            // A first inflation shows the first question. If the page is inflated again after
            // navigation has begun, setQuestionViewPrevious runs instead, and it steps qid back by
            // one when qid is above 1.
            if(qid==-1)
                setQuestionView();
            else
                setQuestionViewPrevious();
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    /**
     * Moves forward one question and refreshes the bound views. qid starts at 1, not 0, so the
     * question at list position 0 is never shown. Example with five questions: the first call sets
     * qid to 1, and from qid 4 the next step makes qid 5, which equals listSize and triggers
     * callFinalActivity.
     */
    private void setQuestionView() {
        if(qid==-1) {
            qid = 1;
        }
        else if(listSize!=qid) {
            qid = qid+1;
        }
        // callFinalActivity lowers qid back to listSize-1, so the check below then passes and the
        // last question is redrawn with its saved answer.
        if(listSize==qid)
            callFinalActivity();
        if (qid<listSize) {
            // Clearing first means a question with no matching saved answer shows no selection.
            grp.clearCheck();
            currentQ =  quesList.get(qid);
            curQ = ""+currentQ.getIndex();
            questionnumber.setText("Q: "+qid);
            txtQuestion.setText(currentQ.getQUESTION());
            questiontype.setText(currentQ.getQuestionType());
            rda.setText(currentQ.getOPTA());
            rdb.setText(currentQ.getOPTB());
            rdc.setText(currentQ.getOPTC());
            rdd.setText(currentQ.getOPTD());
            rde.setText(currentQ.getOPTE());
            rdf.setText(currentQ.getOPTF());
            // Restores a saved choice by comparing its text with each option in order, ignoring
            // case; the first match is checked.
            if (appobj.resultHm != null && appobj.resultHm.get(currentQ.getID()) != null) {
                AnswerDetails ansDet = appobj.resultHm.get(currentQ.getID());
                if(currentQ.getOPTA().equalsIgnoreCase(ansDet.getAnswer()))
                    rda.setChecked(true);
                else if(currentQ.getOPTB().equalsIgnoreCase(ansDet.getAnswer()))
                    rdb.setChecked(true);
                else if(currentQ.getOPTC().equalsIgnoreCase(ansDet.getAnswer()))
                    rdc.setChecked(true);
                else if(currentQ.getOPTD().equalsIgnoreCase(ansDet.getAnswer()))
                    rdd.setChecked(true);
                else if(currentQ.getOPTE().equalsIgnoreCase(ansDet.getAnswer()))
                    rde.setChecked(true);
                else if(currentQ.getOPTF().equalsIgnoreCase(ansDet.getAnswer()))
                    rdf.setChecked(true);
            }
            dots = new TextView[1];
            int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
            int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                // curQ is the question's index, which is qid+1, so currentNo-1 equals qid. totQ-1
                // leaves out the never-shown position 0, so with five questions the first screen
                // reads 1/4 and the last reads 4/4.
                int currentNo = Integer.parseInt(curQ);
                int totQ = Integer.parseInt(questioncount);
                dots[i] = new TextView(this);
                dots[i].setText((currentNo-1)+"/"+(totQ-1));
                dots[i].setTextSize(15);
                // Reads entry 1 of the inactive color array, so that array needs at least two
                // colors.
                dots[i].setTextColor(colorsInactive[1]);
                dotsLayout.addView(dots[i]);
            }
        }


    }
    /**
     * Steps back one question, never below position 1, and repaints the views the same way
     * setQuestionView does. The check is cleared even when qid is already 1 and nothing else
     * changes.
     */
    private void setQuestionViewPrevious() {
        grp.clearCheck();
        if(qid>1){
            qid = qid-1;
            currentQ =  quesList.get(qid);
            curQ = ""+currentQ.getIndex();
            questiontype.setText(currentQ.getQuestionType());
            txtQuestion.setText(currentQ.getQUESTION());
            questionnumber.setText("Q: "+qid);
            rda.setText(currentQ.getOPTA());
            rdb.setText(currentQ.getOPTB());
            rdc.setText(currentQ.getOPTC());
            rdd.setText(currentQ.getOPTD());
            rde.setText(currentQ.getOPTE());
            rdf.setText(currentQ.getOPTF());
            if (appobj.resultHm != null && appobj.resultHm.get(currentQ.getID()) != null) {
                AnswerDetails ansDet = appobj.resultHm.get(currentQ.getID());
                if(currentQ.getOPTA().equalsIgnoreCase(ansDet.getAnswer()))
                    rda.setChecked(true);
                else if(currentQ.getOPTB().equalsIgnoreCase(ansDet.getAnswer()))
                    rdb.setChecked(true);
                else if(currentQ.getOPTC().equalsIgnoreCase(ansDet.getAnswer()))
                    rdc.setChecked(true);
                else if(currentQ.getOPTD().equalsIgnoreCase(ansDet.getAnswer()))
                    rdd.setChecked(true);
                else if(currentQ.getOPTE().equalsIgnoreCase(ansDet.getAnswer()))
                    rde.setChecked(true);
                else if(currentQ.getOPTF().equalsIgnoreCase(ansDet.getAnswer()))
                    rdf.setChecked(true);
            }
            // Back at position 1, the first question shown, Previous is hidden again as it was at
            // startup.
            if(qid==1)
                btnPrevious.setVisibility(View.GONE);
            dots = new TextView[1];
            int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
            int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                int currentNo = Integer.parseInt(curQ);
                int totQ = Integer.parseInt(questioncount);
                dots[i] = new TextView(this);
                dots[i].setText((currentNo-1)+"/"+(totQ-1));
                dots[i].setTextSize(15);
                dots[i].setTextColor(colorsInactive[1]);
                dotsLayout.addView(dots[i]);
            }
        }

    }
    /**
     * Opens the staff list with the course and staff identifiers and closes this screen; the
     * registration number goes under "studentreg", not under the "studentRegno" key this screen
     * was started with.
     */
    private void goToStaffDetailActivity() {
        Intent returnListIntent = new Intent(this, StaffDetailsListview.class);
        returnListIntent.putExtra("courseid", courseid);
        returnListIntent.putExtra("studentreg", studentRegno);
        returnListIntent.putExtra("coursename", coursename);
        returnListIntent.putExtra("staffname", profName);
        returnListIntent.putExtra("staffid", profID);
        overridePendingTransition(R.animator.right_in,
                R.animator.left_out);
        startActivity(returnListIntent);
        // Android applies overridePendingTransition to the startActivity or finish call just made,
        // so this pair is the one tied to opening the list.
        overridePendingTransition(R.animator.left_to_right,
                R.animator.right_to_left);
        // finish removes this screen from the back stack, so going back from the list does not
        // return to the questions.
        finish();
    }
    /**
     * Drops the final character; an empty string makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private static String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }
    /**
     * Hands the review over to StaffReviewAfter along with the total question count as text; the
     * staff ID goes under "staffId" here, unlike "staffid" elsewhere.
     */
    public void callFinalActivity() {

        Intent i = new Intent(this, StaffReviewAfter.class);
        i.putExtra("staffname", profName);
        i.putExtra("staffId", profID);
        i.putExtra("staffdesignation", profDesig);
        i.putExtra("courseid", courseid);
        i.putExtra("coursename", coursename);
        i.putExtra("question", question);
        i.putExtra("coursename", coursename);
        i.putExtra("questioncount", questioncount);
        // trim throws on a null value, so these four extras must have been present when this
        // screen started.
        i.putExtra("courseslot", courseslot.trim());
        i.putExtra("coursetype", coursetype.trim());
        i.putExtra("classetype", classetype.trim());
        i.putExtra("subjecttype", subjecttype.trim());
        // Steps qid back from listSize to the last position, so setQuestionView, the caller,
        // redraws the last question, and this screen is still on it when the user comes back.
        qid = qid-1;
        // This screen is not finished, so it stays under StaffReviewAfter on the back stack.
        startActivity(i);
        overridePendingTransition(R.animator.right_in,
                R.animator.left_out);

    }

}
