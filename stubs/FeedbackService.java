/*
 * A stand-in of the feedback web service (Consturl) for runs and tests, not the real service: a
 * small HTTP server that answers the five PUT calls the app makes from the students, courses and
 * question forms in stubs/feedback-data.json, and keeps ratings and password changes in memory.
 * Start it alone from the project folder: mvn -q test-compile exec:java -Dstub.port=8081
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackService {

    static final String CONTEXT = "/tcf/webresources/generic/";

    private final Map<String, JSONObject> students = new HashMap<>();
    private final Map<String, JSONObject> courses = new HashMap<>();
    private final JSONObject forms;
    /** "studentreg|courseno|Facultycode" of every faculty a student has rated. */
    private final Set<String> rated = new HashSet<>();
    /** The putFeedbackdetail received for each rated faculty, under the same key. */
    public final Map<String, JSONObject> feedback = new ConcurrentHashMap<>();

    /** A refused call: its message goes back as the statusmessage. */
    static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    FeedbackService(JSONObject data) throws JSONException {
        JSONArray list = data.getJSONArray("students");
        for (int i = 0; i < list.length(); i++) {
            JSONObject student = list.getJSONObject(i);
            String reg = student.getString("studentreg");
            students.put(reg, student);
            JSONArray done = student.getJSONArray("rated");
            for (int j = 0; j < done.length(); j++) {
                rated.add(reg + "|" + done.getString(j).replace('/', '|'));
            }
        }
        list = data.getJSONArray("courses");
        for (int i = 0; i < list.length(); i++) {
            courses.put(list.getJSONObject(i).getString("courseno"), list.getJSONObject(i));
        }
        forms = data.getJSONObject("forms");
    }

    public static FeedbackService start(int port) throws IOException, JSONException {
        String data = new String(Files.readAllBytes(Paths.get("stubs", "feedback-data.json")), StandardCharsets.UTF_8);
        FeedbackService service = new FeedbackService(new JSONObject(data));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(CONTEXT, service::handle);
        server.start();
        return service;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
        System.out.println("Feedback service stand-in on http://127.0.0.1:" + args[0]);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> reply = new HashMap<>();
        try {
            if (!"PUT".equals(exchange.getRequestMethod())) {
                throw new Refused("Only PUT is served");
            }
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply.put("returnValues", answer(exchange.getRequestURI().getPath().substring(CONTEXT.length()), body).toString());
            reply.put("statustype", "Success");
            reply.put("statusmessage", "Success");
        } catch (Refused | JSONException e) {
            reply.put("statustype", "Failure");
            reply.put("statusmessage", e.getMessage());
        }
        byte[] bytes = new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JSONObject answer(String call, JSONObject body) throws Refused, JSONException {
        switch (call) {
            case "loginDetailsUpdate":
                return login(body.getJSONObject("logindetail"));
            case "getCourseDetails":
                return courseDetails(student(body.getJSONObject("getCoursedetail").getString("studregno")));
            case "getQuestionDetails":
                return questionDetails(body.getJSONObject("getquestiondetail"));
            case "putFeedBack":
                return putFeedBack(body.getJSONObject("putFeedbackdetail"));
            case "changePassword":
                return changePassword(body.getJSONObject("changepass"));
            default:
                throw new Refused("Unknown call " + call);
        }
    }

    private JSONObject login(JSONObject request) throws Refused, JSONException {
        JSONObject student = checkPassword(request);
        JSONObject details = new JSONObject();
        for (String key : new String[]{"studentreg", "studentname", "currentsemester", "Deptment", "Period"}) {
            details.put(key, student.getString(key));
        }
        return details;
    }

    private JSONObject courseDetails(JSONObject student) throws JSONException {
        String reg = student.getString("studentreg");
        JSONArray courseDet = new JSONArray();
        JSONArray own = student.getJSONArray("courses");
        for (int i = 0; i < own.length(); i++) {
            JSONObject course = new JSONObject(courses.get(own.getString(i)).toString());
            JSONArray faculty = course.getJSONArray("FacultyDet");
            for (int j = 0; j < faculty.length(); j++) {
                String key = ratingKey(reg, course.getString("courseno"), faculty.getJSONObject(j).getString("Facultycode"));
                faculty.getJSONObject(j).put("Feedbackstatus", rated.contains(key) ? "1" : "0");
            }
            courseDet.put(course);
        }
        return new JSONObject().put("courseDet", courseDet);
    }

    private JSONObject questionDetails(JSONObject request) throws Refused, JSONException {
        JSONObject student = student(request.getString("studentRegNo"));
        JSONObject course = course(student, "courseno", request.getString("courseno"));
        openFor(student, course, request.getString("faculty"));
        return new JSONObject().put("questioncollection", forms.getJSONArray(formOf(course)));
    }

    private JSONObject putFeedBack(JSONObject request) throws Refused, JSONException {
        JSONObject student = student(request.getString("studentRegNo"));
        // the app sends back the course's courseid under the name courseno
        JSONObject course = course(student, "courseid", request.getString("courseno"));
        String key = openFor(student, course, request.getString("employeeid"));
        String form = request.getString("form");
        if (!form.equals("NO") && !form.equals(formOf(course))) {
            throw new Refused("Form " + form + " is not the form of " + course.getString("courseno"));
        }
        rated.add(key);
        feedback.put(key, request);
        return new JSONObject().put("form", form).put("answers", request.getJSONArray("feedback").length());
    }

    private JSONObject changePassword(JSONObject request) throws Refused, JSONException {
        checkPassword(request).put("password", request.getString("newpassword"));
        return new JSONObject();
    }

    private JSONObject student(String reg) throws Refused {
        JSONObject student = students.get(reg);
        if (student == null) {
            throw new Refused("Unknown register number " + reg);
        }
        return student;
    }

    private JSONObject checkPassword(JSONObject request) throws Refused, JSONException {
        JSONObject student = student(request.getString("userName"));
        if (!student.getString("password").equals(request.getString("password"))) {
            throw new Refused("Wrong password");
        }
        return student;
    }

    private JSONObject course(JSONObject student, String field, String value) throws Refused, JSONException {
        JSONArray own = student.getJSONArray("courses");
        for (int i = 0; i < own.length(); i++) {
            JSONObject course = courses.get(own.getString(i));
            if (course.getString(field).equals(value)) {
                return course;
            }
        }
        throw new Refused("Course " + value + " is not one of " + student.getString("studentreg") + "'s courses");
    }

    /** Checks that the student may still rate this faculty of the course, and gives the rating's key. */
    private String openFor(JSONObject student, JSONObject course, String facultycode) throws Refused, JSONException {
        JSONArray faculty = course.getJSONArray("FacultyDet");
        for (int j = 0; j < faculty.length(); j++) {
            if (faculty.getJSONObject(j).getString("Facultycode").equals(facultycode)) {
                if (!course.getString("feedbackEditWindow").equalsIgnoreCase("yes")) {
                    throw new Refused("The feedback window of " + course.getString("courseno") + " is closed");
                }
                String key = ratingKey(student.getString("studentreg"), course.getString("courseno"), facultycode);
                if (rated.contains(key)) {
                    throw new Refused("Feedback for " + faculty.getJSONObject(j).getString("facultyname") + " is already given");
                }
                return key;
            }
        }
        throw new Refused("Faculty " + facultycode + " does not teach " + course.getString("courseno"));
    }

    /** The key of one student's rating of one faculty of a course, as rated and feedback hold it. */
    private static String ratingKey(String studentreg, String courseno, String facultycode) {
        return studentreg + "|" + courseno + "|" + facultycode;
    }

    /** The form a course is rated with: theory in a large class A, other theory C, the rest B. */
    private static String formOf(JSONObject course) throws JSONException {
        if (course.getString("subjecttype").equalsIgnoreCase("T")) {
            return course.getString("classetype").equalsIgnoreCase("large") ? "A" : "C";
        }
        return "B";
    }
}
