package com.evvalio.iit.staffrating.consturl;

public class Consturl {


    // The system property "consturl.ipaddress" points the app at another host, such as a stand-in on
    // this machine; without it the service host below is used.
    public static String IPADDRESS = System.getProperty("consturl.ipaddress", "https://feedback.example:8081");

    public static String LOGINDETAILS = IPADDRESS+"/tcf/webresources/generic/loginDetailsUpdate";

    public static String GETCOURSEDETAILS = IPADDRESS+"/tcf/webresources/generic/getCourseDetails";

    public static String GETQUESTIONDETAILS = IPADDRESS+"/tcf/webresources/generic/getQuestionDetails";

    public static String PUTFEEDBACK = IPADDRESS+"/tcf/webresources/generic/putFeedBack";

    public static String CHANGEPASSWORD = IPADDRESS+"/tcf/webresources/generic/changePassword";
    public static String FORGETPASSWORD = IPADDRESS+"/tcf/webresources/generic/forgotPassword";
    public static String USERREGISTRAION = IPADDRESS+"/tcf/webresources/generic/userRegistraion";
    public static String SELECTMERCHANTPRODUCTDETAILS;
}
