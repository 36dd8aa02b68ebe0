package com.evvalio.iit.staffrating.consturl;

public class Consturl {


    public static String IPADDRESS = "http://feedback.example:8081";

    public static String LOGINDETAILS = IPADDRESS+"/tcf/webresources/generic/loginDetailsUpdate";

    public static String GETCOURSEDETAILS = IPADDRESS+"/tcf/webresources/generic/getCourseDetails";

    public static String GETQUESTIONDETAILS = IPADDRESS+"/tcf/webresources/generic/getQuestionDetails";

    public static String PUTFEEDBACK = IPADDRESS+"/tcf/webresources/generic/putFeedBack";

    public static String CHANGEPASSWORD = IPADDRESS+"/tcf/webresources/generic/changePassword";
    public static String FORGETPASSWORD = IPADDRESS+"/tcf/webresources/generic/forgotPassword";
    public static String USERREGISTRAION = IPADDRESS+"/tcf/webresources/generic/userRegistraion";
    public static String SELECTMERCHANTPRODUCTDETAILS;
}
