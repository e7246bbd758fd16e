/*
 * Serves the app's API names from JSON tables held in memory. The constructor loads seed.json and
 * every file under files into maps. call() then resolves the session to a teacher, dispatches by
 * name and wraps the handler's string, or the message of any Fail, into an Answer with result 200
 * or 300. Handlers change the seed rows in place, so later calls see earlier changes, and nothing
 * is written back to disk. call() and the test helpers are all synchronized on this object, and
 * the helpers hand out copies rather than the live rows.
 */
package backend.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * Part of the stand-in for the app's backend ({@link BackendStub}): the API names and the state
 * they work on, that is the tables of seed.json, held in memory for the run, and the files kept
 * or seeded, served back under /uploadfiles/. Each name answers with the data its caller in the app parses; business
 * errors answer result 300 with the Chinese message the app shows, and "usergid" (not shown)
 * when a name that needs a session has none.
 */
class BackendApi {
    static final int OK = 200;
    static final int ERROR = 300;
    private static final long SMS_VALID_MS = 10 * 60 * 1000;

    private final String host;
    private final JSONObject db;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
    private final Random random = new Random();
    private int seq = 1000;

    BackendApi(String host, File home) throws IOException {
        this.host = host;
        // The seed is read once, here; no handler writes it back, so each run starts from the same
        // seed.
        db = JSON.parseObject(new String(Files.readAllBytes(new File(home, "seed.json").toPath()), Charset.forName("UTF-8")));
        File root = new File(home, "files");
        // Only two levels are read: each subfolder of files becomes one directory under
        // /uploadfiles/, with every file in it loaded fully into memory.
        for (File dir : root.listFiles()) {
            for (File f : dir.listFiles()) {
                files.put("/uploadfiles/" + dir.getName() + "/" + f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    static class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    static class Answer {
        /** The loginid whose key encrypts the answer, or null for the default key. */
        final String loginid;
        final int code;
        final String data;

        Answer(String loginid, int code, String data) {
            this.loginid = loginid;
            this.code = code;
            this.data = data;
        }
    }

    /** A business error: answered as result 300 with the message as data. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** One request: the session's teacher (null without one), the form fields and the files. */
    private static class Req {
        final JSONObject teacher;
        final Map<String, String> form;
        final Map<String, Upload> files;

        Req(JSONObject teacher, Map<String, String> form, Map<String, Upload> files) {
            this.teacher = teacher;
            this.form = form;
            this.files = files;
        }

        /** A form field; a missing one counts as empty. */
        String f(String key) {
            String v = form.get(key);
            return v == null ? "" : v.trim();
        }

        JSONObject me() {
            if (teacher == null) {
                throw new Fail("usergid");
            }
            return teacher;
        }
    }

    /**
     * Handles one API call. The key is chosen from the state before the call, as the app chose it
     * when it sent the request (a login or a password change alters it only for later calls).
     */
    synchronized Answer call(String name, String session, Map<String, String> form, Map<String, Upload> upload) {
        // The session value is the teacher's gid. A teacher without a loginid, such as one whose
        // password was just changed or reset, counts as having no session, so r.me() fails with
        // usergid.
        JSONObject t = session.isEmpty() ? null : find("teachers", "gid", session);
        String loginid = t == null ? null : t.getString("loginid");
        Req r = new Req(loginid == null ? null : t, form, upload);
        try {
            return new Answer(loginid, OK, dispatch(name, r));
        } catch (Fail e) {
            return new Answer(loginid, ERROR, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new Answer(loginid, ERROR, "服务器错误：" + e);
        }
    }

    private String dispatch(String name, Req r) {
        switch (name) {
            case "APPStart": return appStart();
            case "TeacherLogin": return teacherLogin(r);
            case "TeacherApply": return teacherApply(r);
            case "SMSCodeGet": return smsCodeGet(r);
            case "PWDGet": return pwdGet(r);
            case "TeacherPWDUp": return teacherPwdUp(r);
            case "TeacherGet": return JSON.toJSONString(user(r.me()));
            case "TeacherUp": return teacherUp(r);
            case "Upgrade": return upgrade(r);
            case "PushAdd": return pushAdd(r);
            case "PushDel": return pushDel(r);
            case "TPGet": return tpGet(r);
            case "TP": return tp(r);
            case "UnitGet": return unitGet(r);
            case "OpenUnit": return openUnit(r);
            case "UnitInfo": return unitInfo(r);
            case "DialogRoleGet": return dialogRoleGet();
            case "GetClassList": return getClassList(r);
            case "AddClass": return addClass(r);
            case "GetStudentByClass": return getStudentByClass(r);
            case "TUserGet": return tUserGet(r);
            case "JobView": return jobView(r);
            case "UserDialogDubGet": return userDialogDubGet(r);
            case "UserWordDubGet": return userWordDubGet(r);
            case "TeacherToChat": return teacherToChat(r);
            case "getyhq": return getyhq(r);
            case "BuyRMB": return buyRmb(r);
            case "OrderAdd": return orderAdd(r);
            case "GetBankCardList": return getBankCardList(r);
            case "AddBankCard": return addBankCard(r);
            case "BankUp": return bankUp(r);
            case "RMBPWDUp": return rmbPwdUp(r);
            case "RMBPWDGet": return rmbPwdGet(r);
            case "WithdrawCash": return withdrawCash(r);
            case "TRMBGet": return trmbGet(r);
            case "FeedBackAdd": return feedBackAdd(r);
            case "FeedBackGet": return feedBackGet(r);
            default: throw new Fail("接口未开放");
        }
    }

    // ---------------------------------------------------------------- accounts

    private String teacherLogin(Req r) {
        String account = r.f("account");
        if (account.isEmpty()) {
            throw new Fail("账号不能为空");
        }
        JSONObject t = find("teachers", "mobile", account);
        if (t == null) {
            t = find("teachers", "tgid", account);
        }
        if (t == null && find("applications", "mobile", account) != null) {
            throw new Fail("账号审核中");
        }
        if (t == null || !t.getString("pwd").equals(r.f("pwd"))) {
            throw new Fail("账号或密码错误");
        }
        // Each login draws a fresh 32-digit hex loginid. call() picks the answer's key from it
        // only from the next call on.
        t.put("loginid", randomHex(32));
        return JSON.toJSONString(user(t));
    }

    private String teacherApply(Req r) {
        String mobile = r.f("mobile");
        if (r.f("name").isEmpty()) {
            throw new Fail("姓名不能为空");
        }
        checkMobile(mobile);
        if (!r.f("idcard").matches("\\d{17}[\\dXx]")) {
            throw new Fail("请输入正确的身份证号");
        }
        if (find("teachers", "mobile", mobile) != null) {
            throw new Fail("该手机号已注册");
        }
        if (find("applications", "mobile", mobile) != null) {
            throw new Fail("该手机号已提交申请");
        }
        JSONObject a = new JSONObject();
        a.put("gid", newGid("A"));
        a.put("name", r.f("name"));
        a.put("mobile", mobile);
        a.put("idcard", r.f("idcard"));
        a.put("status", "审核中");
        a.put("addtime", now());
        tab("applications").add(a);
        return "";
    }

    /** The stand-in of the SMS service: the code is kept per mobile and printed to the log. */
    private String smsCodeGet(Req r) {
        String mobile = r.f("mobile");
        checkMobile(mobile);
        String code = String.format("%06d", random.nextInt(1000000));
        // Holds the code, the send time in milliseconds and a used mark. useSmsCode and
        // lastSmsCode read this array.
        smsCodes.put(mobile, new String[] { code, String.valueOf(System.currentTimeMillis()), "" });
        BackendStub.log("短信验证码 " + mobile + ": " + code);
        return "";
    }

    private String pwdGet(Req r) {
        JSONObject t = find("teachers", "mobile", r.f("mobile"));
        if (t == null) {
            throw new Fail("该手机号未注册");
        }
        if (r.f("pwd").isEmpty()) {
            throw new Fail("密码不能为空");
        }
        useSmsCode(r.f("mobile"), r.f("smscode"));
        t.put("pwd", r.f("pwd"));
        t.remove("loginid");
        return "";
    }

    private String teacherPwdUp(Req r) {
        JSONObject t = r.me();
        if (!t.getString("pwd").equals(r.f("oldpwd"))) {
            throw new Fail("原密码错误");
        }
        if (r.f("newpwd").isEmpty()) {
            throw new Fail("新密码不能为空");
        }
        t.put("pwd", r.f("newpwd"));
        // the answer is still made with the old key; the session ends with it
        t.remove("loginid");
        return "";
    }

    private String teacherUp(Req r) {
        JSONObject t = r.me();
        if (r.f("name").isEmpty()) {
            throw new Fail("姓名不能为空");
        }
        if (r.f("sex").matches("[012]")) {
            t.put("sex", r.f("sex"));
        }
        t.put("name", r.f("name"));
        t.put("address", r.f("address"));
        t.put("unit_name", r.f("unit_name"));
        t.put("t_age", r.f("t_age").isEmpty() ? "0" : r.f("t_age"));
        t.put("signature", r.f("signature"));
        Upload picture = r.files.get("picture");
        if (picture != null) {
            t.put("picture", "teacher/" + keep("teacher", picture, ".jpg"));
        }
        return JSON.toJSONString(user(t));
    }

    /** The teacher's level-up: needs the experience of the level, pays the upgrade reward. */
    private String upgrade(Req r) {
        JSONObject t = r.me();
        int need = threshold(t);
        if (t.getIntValue("nowvalue") < need) {
            throw new Fail("经验值不足，暂不能升级");
        }
        t.put("nowvalue", t.getIntValue("nowvalue") - need);
        t.put("level", t.getIntValue("level") + 1);
        t.put("upnum", t.getIntValue("upnum") + 1);
        int reward = db.getJSONObject("config").getIntValue("upgradeReward");
        if (reward > 0) {
            addLedger(t, reward, "升级奖励", 1, 1);
        }
        return "";
    }

    private String pushAdd(Req r) {
        JSONObject t = r.me();
        String id = r.f("registrationid");
        if (id.isEmpty()) {
            throw new Fail("推送注册号不能为空");
        }
        dropPushId(id);
        t.getJSONArray("pushIds").add(id);
        // the alias the app sets for this device: the teacher's gid
        return t.getString("gid");
    }

    /** Sent after the app has logged out, so it needs no session. */
    private String pushDel(Req r) {
        dropPushId(r.f("registrationid"));
        return "";
    }

    private String tpGet(Req r) {
        JSONObject t = r.me();
        JSONArray list = new JSONArray();
        for (JSONObject v : rows("verifications", "teacher", t.getString("gid"))) {
            JSONObject o = new JSONObject();
            o.put("type", v.getIntValue("type"));
            o.put("name", v.getString("name"));
            o.put("picture1", v.getString("picture1"));
            o.put("picture2", v.getString("picture2"));
            list.add(o);
        }
        JSONObject o = new JSONObject();
        o.put("pictureurl", dirUrl("tp"));
        o.put("list", list);
        return o.toJSONString();
    }

    /** Upserts one verification document per type; a picture is replaced only when one is sent. */
    private String tp(Req r) {
        JSONObject t = r.me();
        if (!r.f("type").matches("[1-4]")) {
            throw new Fail("证件类型错误");
        }
        if (r.f("name").isEmpty()) {
            throw new Fail("证件名称不能为空");
        }
        int type = Integer.parseInt(r.f("type"));
        JSONObject v = null;
        for (JSONObject e : rows("verifications", "teacher", t.getString("gid"))) {
            if (e.getIntValue("type") == type) {
                v = e;
            }
        }
        Upload p1 = r.files.get("picture1");
        Upload p2 = r.files.get("picture2");
        if (p1 == null && (v == null || v.getString("picture1").isEmpty())) {
            throw new Fail("图片不能为空");
        }
        if (v == null) {
            v = new JSONObject();
            v.put("teacher", t.getString("gid"));
            v.put("type", type);
            v.put("picture1", "");
            v.put("picture2", "");
            tab("verifications").add(v);
        }
        v.put("name", r.f("name"));
        if (p1 != null) {
            v.put("picture1", keep("tp", p1, ".jpg"));
        }
        if (p2 != null) {
            v.put("picture2", keep("tp", p2, ".jpg"));
        }
        return "";
    }

    // ---------------------------------------------------------------- lessons

    private String appStart() {
        JSONObject urls = new JSONObject();
        urls.put("wordurl", dirUrl("word"));
        urls.put("userurl", dirUrl("user"));
        urls.put("duburl", dirUrl("dub"));
        urls.put("dialogurl", dirUrl("dialog"));
        urls.put("drurl", dirUrl("role"));
        urls.put("uniturl", dirUrl("unit"));
        urls.put("turl", dirUrl("teacher"));
        urls.put("chaturl", dirUrl("chat"));
        JSONObject o = new JSONObject();
        o.put("app", db.getJSONObject("config").getJSONObject("app"));
        o.put("url", urls);
        return o.toJSONString();
    }

    /** The grade list as the teacher sees it, or, given a student of hers, as that student has it. */
    private String unitGet(Req r) {
        JSONObject t = r.me();
        String target = r.f("usergid");
        JSONObject student = null;
        if (!target.isEmpty() && !target.equals(t.getString("gid"))) {
            student = myStudent(t, target);
        }
        List<JSONObject> mine = myStudents(t);
        JSONArray list = new JSONArray();
        for (JSONObject g : rows("grades", null, null)) {
            JSONObject gh = new JSONObject();
            gh.put("sort", g.getIntValue("sort"));
            gh.put("key", g.getString("key"));
            gh.put("value", g.getString("value"));
            gh.put("explain", g.getString("explain"));
            JSONArray units = new JSONArray();
            for (Object o : g.getJSONArray("units")) {
                units.add(gradeUnit(t, (JSONObject) o, mine, student));
            }
            gh.put("Unit", units);
            list.add(gh);
        }
        JSONObject o = new JSONObject();
        o.put("list", list);
        return o.toJSONString();
    }

    private JSONObject gradeUnit(JSONObject t, JSONObject u, List<JSONObject> mine, JSONObject student) {
        String gid = u.getString("gid");
        boolean opened = t.getJSONArray("opened").contains(gid);
        int studying = 0;
        int inviting = 0;
        for (JSONObject s : mine) {
            studying += s.getJSONArray("units").contains(gid) ? 1 : 0;
            inviting += s.getJSONArray("invites").contains(gid) ? 1 : 0;
        }
        JSONObject d = u.getJSONObject("dialog");
        JSONObject dialog = new JSONObject();
        dialog.put("gid", d.getString("gid"));
        dialog.put("name", d.getString("name"));
        dialog.put("sort", d.getIntValue("sort"));
        dialog.put("type", 1);
        dialog.put("unitgid", gid);
        dialog.put("unitName", u.getString("name"));
        dialog.put("x", d.getFloatValue("x"));
        dialog.put("y", d.getFloatValue("y"));
        JSONObject o = new JSONObject();
        o.put("gid", gid);
        o.put("title", u.getString("title"));
        o.put("name", u.getString("name"));
        o.put("rmb", u.getString("rmb"));
        o.put("picture", dirUrl("unit") + u.getString("picture"));
        o.put("buy", opened ? 1 : 0);
        o.put("sort", u.getIntValue("sort"));
        o.put("type", u.getIntValue("type"));
        o.put("Dialog", Collections.singletonList(dialog));
        o.put("UnitStatus", opened ? "1" : "2");
        o.put("StudyNum", String.valueOf(studying));
        o.put("InviteNum", String.valueOf(opened ? 0 : inviting));
        if (student != null) {
            o.put("StuBuy", student.getJSONArray("units").contains(gid) ? 1 : 0);
            int unviewed = 0;
            for (JSONObject s : rows("submissions", "student", student.getString("usergid"))) {
                unviewed += gid.equals(s.getString("unit")) && !s.getBooleanValue("viewed") ? 1 : 0;
            }
            o.put("StuAdd", unviewed);
        }
        return o;
    }

    /** Opens a unit for the teacher's classes: her students get it and their invites are settled. */
    private String openUnit(Req r) {
        JSONObject t = r.me();
        String gid = unit(r.f("unitgid")).getString("gid");
        if (!t.getJSONArray("opened").contains(gid)) {
            t.getJSONArray("opened").add(gid);
        }
        for (JSONObject s : myStudents(t)) {
            s.getJSONArray("invites").remove(gid);
            if (!s.getJSONArray("units").contains(gid)) {
                s.getJSONArray("units").add(gid);
            }
        }
        return "";
    }

    /** The unit's contents: dialogue lines, words, knowledge points and test questions. */
    private String unitInfo(Req r) {
        JSONObject t = r.me();
        JSONObject u = unit(r.f("unitgid"));
        boolean opened = t.getJSONArray("opened").contains(u.getString("gid"));
        String dgid = u.getJSONObject("dialog").getString("gid");
        JSONArray lines = new JSONArray();
        for (Object o : u.getJSONArray("lines")) {
            JSONObject l = (JSONObject) ((JSONObject) o).clone();
            l.put("dlgid", dgid);
            lines.add(l);
        }
        JSONArray words = new JSONArray();
        for (Object o : u.getJSONArray("words")) {
            JSONObject w = (JSONObject) ((JSONObject) o).clone();
            w.put("light_picture", w.getString("picture"));
            w.put("en_audio", "");
            w.put("cn_audio", "");
            w.put("audio_demo", "");
            w.put("islock", opened ? 1 : 0);
            w.put("list", new JSONArray());
            words.add(w);
        }
        JSONArray zsd = new JSONArray();
        for (Object o : u.getJSONArray("zsd")) {
            JSONObject k = (JSONObject) ((JSONObject) o).clone();
            k.put("unitgid", u.getString("gid"));
            k.put("unitName", u.getString("name"));
            zsd.add(k);
        }
        JSONArray exams = new JSONArray();
        for (Object o : u.getJSONArray("exams")) {
            JSONObject q = (JSONObject) ((JSONObject) o).clone();
            q.put("type", 1);
            q.put("QBList", q.remove("options"));
            exams.add(q);
        }
        JSONObject o = new JSONObject();
        o.put("DialogList", lines);
        o.put("Word", words);
        o.put("ZSD", zsd);
        o.put("QuestionBank", exams);
        o.put("list", new JSONArray());
        return o.toJSONString();
    }

    private String dialogRoleGet() {
        JSONObject o = new JSONObject();
        o.put("pictureurl", dirUrl("role"));
        o.put("list", tab("roles"));
        return o.toJSONString();
    }

    // ---------------------------------------------------------------- classes and students

    private String getClassList(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject c : newestFirst(rows("classes", "teacher", r.me().getString("gid")))) {
            list.add(classInfo(c));
        }
        return list.toJSONString();
    }

    private String addClass(Req r) {
        JSONObject t = r.me();
        if (r.f("className").isEmpty()) {
            throw new Fail("班级名称不能为空");
        }
        if (!r.f("grade").matches("[1-4]")) {
            throw new Fail("请选择阶段");
        }
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (find("classes", "ClassCode", code) != null);
        Upload image = r.files.get("classImage");
        JSONObject c = new JSONObject();
        c.put("gid", newGid("C"));
        c.put("teacher", t.getString("gid"));
        c.put("ClassName", r.f("className"));
        c.put("Grade", Integer.parseInt(r.f("grade")));
        c.put("ClassCode", code);
        c.put("ClassImage", image == null ? "" : "class/" + keep("class", image, ".jpg"));
        c.put("addtime", now());
        c.put("students", new JSONArray());
        tab("classes").add(c);
        return JSON.toJSONString(classInfo(c));
    }

    private String getStudentByClass(Req r) {
        JSONObject t = r.me();
        JSONObject c = find("classes", "ClassCode", r.f("classCode"));
        if (c == null || !t.getString("gid").equals(c.getString("teacher"))) {
            throw new Fail("班级不存在");
        }
        List<JSONObject> members = new ArrayList<JSONObject>();
        for (Object gid : c.getJSONArray("students")) {
            members.add(find("students", "usergid", (String) gid));
        }
        return studentLists(members, true);
    }

    /** All the teacher's students; here the pictures are relative to the userurl base. */
    private String tUserGet(Req r) {
        return studentLists(myStudents(r.me()), false);
    }

    /** Marks a student's submissions in a unit as seen by the teacher. */
    private String jobView(Req r) {
        JSONObject s = myStudent(r.me(), r.f("Ugid"));
        for (JSONObject sub : rows("submissions", "student", s.getString("usergid"))) {
            if (sub.getString("unit").equals(r.f("Unitgid"))) {
                sub.put("viewed", true);
            }
        }
        return "";
    }

    /** A student's latest dialogue recordings for a unit, one per role, with that role's lines. */
    private String userDialogDubGet(Req r) {
        JSONObject s = myStudent(r.me(), r.f("gid"));
        List<JSONObject> subs = submissions(s, r.f("unitgid"), "dialog", r.f("dgid"));
        JSONArray list = new JSONArray();
        if (!subs.isEmpty()) {
            JSONObject latest = subs.get(0);
            JSONObject u = unit(latest.getString("unit"));
            for (Object o : latest.getJSONArray("recordings")) {
                JSONObject rec = (JSONObject) o;
                JSONArray lines = new JSONArray();
                for (Object l : u.getJSONArray("lines")) {
                    if (rec.getString("drgid").equals(((JSONObject) l).getString("drgid"))) {
                        lines.add(l);
                    }
                }
                JSONObject d = new JSONObject();
                d.put("drgid", rec.getString("drgid"));
                d.put("addtime", latest.getString("addtime"));
                d.put("path", rec.getString("path"));
                d.put("list", lines);
                list.add(d);
            }
        }
        return dubAnswer(list, subs);
    }

    /** A student's latest word recordings for a unit. */
    private String userWordDubGet(Req r) {
        JSONObject s = myStudent(r.me(), r.f("gid"));
        List<JSONObject> subs = submissions(s, r.f("unitgid"), "word", "");
        JSONArray list = new JSONArray();
        if (!subs.isEmpty()) {
            JSONObject latest = subs.get(0);
            for (Object o : latest.getJSONArray("recordings")) {
                JSONObject rec = (JSONObject) o;
                JSONObject word = null;
                for (Object w : unit(latest.getString("unit")).getJSONArray("words")) {
                    if (((JSONObject) w).getString("gid").equals(rec.getString("word"))) {
                        word = (JSONObject) w;
                    }
                }
                JSONObject e = new JSONObject();
                e.put("addtime", latest.getString("addtime"));
                e.put("picture", word == null ? "" : word.getString("picture"));
                e.put("path", rec.getString("path"));
                e.put("en_name", word == null ? "" : word.getString("en_name"));
                e.put("cn_name", word == null ? "" : word.getString("cn_name"));
                list.add(e);
            }
        }
        return dubAnswer(list, subs);
    }

    /** The teacher's voice reply to a submission: the file is kept and the submission is replied. */
    private String teacherToChat(Req r) {
        JSONObject t = r.me();
        JSONObject sub = find("submissions", "gid", r.f("gid"));
        if (sub == null || !myStudentGids(t).contains(sub.getString("student"))) {
            throw new Fail("消息不存在");
        }
        if (!sub.getString("replied").isEmpty()) {
            throw new Fail("该作业已回复");
        }
        Upload audio = r.files.get("files");
        if (audio == null) {
            throw new Fail("请先录音");
        }
        JSONObject reply = new JSONObject();
        reply.put("gid", newGid("REP"));
        reply.put("teacher", t.getString("gid"));
        reply.put("submission", sub.getString("gid"));
        reply.put("type", r.f("type"));
        reply.put("content", r.f("content"));
        reply.put("remarks", r.f("remarks"));
        reply.put("file", "chat/" + keep("chat", audio, ".mp3"));
        reply.put("addtime", now());
        tab("replies").add(reply);
        sub.put("replied", reply.getString("gid"));
        sub.put("viewed", true);
        t.put("nowvalue", t.getIntValue("nowvalue") + db.getJSONObject("config").getIntValue("expPerReply"));
        return "";
    }

    // ---------------------------------------------------------------- money

    /** The teacher's vouchers; px, when 0 or more, keeps that type and the universal ones (0 and 7). */
    private String getyhq(Req r) {
        JSONObject t = r.me();
        int px = toInt(r.f("px"), -1);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject v : newestFirst(rows("vouchers", "owner", t.getString("gid")))) {
            int type = v.getIntValue("yhqlx");
            if (px < 0 || type == px || type == 0 || type == 7) {
                rows.add(v);
            }
        }
        JSONArray list = new JSONArray();
        int row = 0;
        for (JSONObject v : page(rows, r.f("yeshu"), r.f("shuliang"))) {
            JSONObject o = new JSONObject();
            o.put("gid", v.getString("gid"));
            o.put("jiage", v.getString("jiage"));
            o.put("mcheng", v.getString("mcheng"));
            o.put("quanhao", v.getString("quanhao"));
            o.put("tupian", v.getString("tupian"));
            o.put("yhqlx", v.getIntValue("yhqlx"));
            o.put("zt", voucherState(v));
            o.put("Row", String.valueOf(++row));
            list.add(o);
        }
        JSONObject o = new JSONObject();
        o.put("list", list);
        return o.toJSONString();
    }

    /** Redeems a study card code: the card is used up and becomes a voucher of the teacher. */
    private String buyRmb(Req r) {
        JSONObject t = r.me();
        if (r.f("coupon_number").isEmpty()) {
            throw new Fail("请输入卡号");
        }
        JSONObject card = find("rechargeCards", "quanhao", r.f("coupon_number"));
        if (card == null) {
            throw new Fail("卡号不存在");
        }
        if (card.getBooleanValue("used")) {
            throw new Fail("该卡已使用");
        }
        card.put("used", true);
        JSONObject v = new JSONObject();
        v.put("gid", newGid("V"));
        v.put("owner", t.getString("gid"));
        for (String k : Arrays.asList("quanhao", "mcheng", "jiage", "yhqlx", "expires")) {
            v.put(k, card.get(k));
        }
        v.put("zt", 2);
        v.put("tupian", "");
        tab("vouchers").add(v);
        return v.getString("gid");
    }

    /** Creates an unpaid order for a product or a unit, less a usable voucher, with payment parameters. */
    private String orderAdd(Req r) {
        JSONObject t = r.me();
        JSONObject product = find("products", "gid", r.f("buygid"));
        String price;
        if (product != null) {
            price = product.getString("price");
        } else if (findUnit(r.f("buygid")) != null) {
            price = findUnit(r.f("buygid")).getString("rmb");
        } else {
            throw new Fail("商品不存在");
        }
        if (!r.f("pay_type").matches("[12]")) {
            throw new Fail("请选择支付方式");
        }
        long cents = Math.round(Double.parseDouble(price) * 100);
        if (!r.f("coupon_number").isEmpty()) {
            JSONObject v = find("vouchers", "gid", r.f("coupon_number"));
            if (v == null || !t.getString("gid").equals(v.getString("owner")) || voucherState(v) != 2) {
                throw new Fail("优惠券不可用");
            }
            cents = Math.max(1, cents - Math.round(Double.parseDouble(v.getString("jiage")) * 100));
        }
        String amount = String.format("%d.%02d", cents / 100, cents % 100);
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
        JSONObject order = new JSONObject();
        order.put("order_no", orderNo);
        order.put("teacher", t.getString("gid"));
        order.put("buygid", r.f("buygid"));
        order.put("pay_type", r.f("pay_type"));
        order.put("coupon_number", r.f("coupon_number"));
        order.put("pay_amount", amount);
        order.put("status", "待支付");
        order.put("addtime", now());
        tab("orders").add(order);

        JSONObject dic = new JSONObject();
        dic.put("total_fee", String.valueOf(cents));
        dic.put("nonce_str", randomHex(32));
        dic.put("trade_type", "APP");
        dic.put("spbill_create_ip", "127.0.0.1");
        dic.put("appid", "");
        dic.put("mch_id", "");
        StringBuilder signed = new StringBuilder();
        for (String k : new TreeSet<String>(dic.keySet())) {
            signed.append(k).append('=').append(dic.getString(k)).append('&');
        }
        JSONObject pay = new JSONObject();
        pay.put("api_key", "");
        pay.put("sign", md5(signed.append("out_trade_no=").append(orderNo).toString()));
        pay.put("dic", dic);
        JSONObject o = new JSONObject();
        o.put("order_no", orderNo);
        o.put("pay_amount", amount);
        o.put("url", host + "/notify/" + ("1".equals(r.f("pay_type")) ? "alipay" : "wxpay"));
        o.put("pay", pay);
        return o.toJSONString();
    }

    private String getBankCardList(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject c : rows("bankCards", "teacher", r.me().getString("gid"))) {
            JSONObject o = new JSONObject();
            o.put("Name", c.getString("Name"));
            o.put("BankName", c.getString("BankName"));
            o.put("Status", c.getIntValue("Status"));
            o.put("BankStatus", bankStatus(c));
            o.put("cardNum", c.getString("cardNum"));
            list.add(o);
        }
        return list.toJSONString();
    }

    private String addBankCard(Req r) {
        addCard(r.me(), r.f("name"), r.f("bankName"), r.f("cardNum"), false);
        return "";
    }

    /** Sets the default card; bank_name carries the holder's name. */
    private String bankUp(Req r) {
        addCard(r.me(), r.f("bank_name"), r.f("bank"), r.f("card_no"), true);
        return "";
    }

    private String rmbPwdUp(Req r) {
        JSONObject t = r.me();
        String old = t.getString("rmbpwd");
        if (!old.isEmpty() && !old.equals(r.f("oldpwd"))) {
            throw new Fail("旧密码错误");
        }
        setRmbPwd(t, r.f("newpwd"));
        return "";
    }

    private String rmbPwdGet(Req r) {
        JSONObject t = r.me();
        if (!t.getString("mobile").equals(r.f("mobile"))) {
            throw new Fail("手机号与账号不符");
        }
        useSmsCode(r.f("mobile"), r.f("smscode"));
        setRmbPwd(t, r.f("pwd"));
        return "";
    }

    private String withdrawCash(Req r) {
        JSONObject t = r.me();
        if (t.getString("rmbpwd").isEmpty()) {
            throw new Fail("请先设置提现密码");
        }
        if (!t.getString("rmbpwd").equals(r.f("pwd"))) {
            throw new Fail("提现密码错误");
        }
        int amount = r.f("rmb").matches("\\d{1,9}") ? Integer.parseInt(r.f("rmb")) : 0;
        if (amount <= 0) {
            throw new Fail("请输入正确的提现金额");
        }
        if (amount > t.getIntValue("rmb")) {
            throw new Fail("余额不足");
        }
        if (defaultCard(t) == null) {
            throw new Fail("请先绑定银行卡");
        }
        addLedger(t, -amount, "提现", 2, 0);
        return "";
    }

    /** The teacher's income and withdrawal rows, newest first, as a bare array. */
    private String trmbGet(Req r) {
        JSONArray list = new JSONArray();
        List<JSONObject> rows = newestFirst(rows("ledger", "teacher", r.me().getString("gid")));
        for (JSONObject l : page(rows, r.f("pageindex"), r.f("pagesize"))) {
            int rmb = l.getIntValue("rmb");
            JSONObject o = new JSONObject();
            o.put("gid", l.getString("gid"));
            o.put("rmb", rmb);
            o.put("rmbIn", String.valueOf(Math.max(rmb, 0)));
            o.put("rmbOut", String.valueOf(Math.max(-rmb, 0)));
            o.put("remarks", l.getString("remarks"));
            o.put("addtime", l.getString("addtime"));
            o.put("type", l.getIntValue("type"));
            o.put("lstatus", l.getIntValue("lstatus"));
            list.add(o);
        }
        return list.toJSONString();
    }

    // ---------------------------------------------------------------- feedback

    /** Keeps the feedback with at most 4 of its pictures. */
    private String feedBackAdd(Req r) {
        JSONObject t = r.me();
        if (r.f("contact_way").isEmpty()) {
            throw new Fail("请填写联系方式");
        }
        List<String> pictures = new ArrayList<String>();
        for (Map.Entry<String, Upload> e : r.files.entrySet()) {
            if (e.getKey().startsWith("files") && pictures.size() < 4) {
                pictures.add(keep("feedback", e.getValue(), ".jpg"));
            }
        }
        if (r.f("content").isEmpty() && pictures.isEmpty()) {
            throw new Fail("请填写反馈内容");
        }
        JSONObject fb = new JSONObject();
        fb.put("gid", newGid("F"));
        fb.put("teacher", t.getString("gid"));
        fb.put("content", r.f("content"));
        fb.put("contact_way", r.f("contact_way"));
        fb.put("picture", join(pictures, "$"));
        fb.put("addtime", now());
        fb.put("reply", "");
        fb.put("reply_time", "");
        tab("feedback").add(fb);
        return "";
    }

    private String feedBackGet(Req r) {
        JSONArray list = new JSONArray();
        List<JSONObject> rows = newestFirst(rows("feedback", "teacher", r.me().getString("gid")));
        for (JSONObject f : page(rows, r.f("pageindex"), r.f("pagesize"))) {
            JSONObject o = new JSONObject();
            for (String k : Arrays.asList("gid", "content", "reply", "contact_way", "picture")) {
                o.put(k, f.getString(k));
            }
            o.put("reply_time", f.getString("reply").isEmpty() ? f.getString("addtime") : f.getString("reply_time"));
            list.add(o);
        }
        JSONObject o = new JSONObject();
        o.put("pictureurl", dirUrl("feedback"));
        o.put("list", list);
        return o.toJSONString();
    }

    // ---------------------------------------------------------------- methods for tests

    synchronized String lastSmsCode(String mobile) {
        String[] code = smsCodes.get(mobile);
        return code == null ? null : code[0];
    }

    synchronized JSONObject teacher(String mobile) {
        JSONObject t = find("teachers", "mobile", mobile);
        return t == null ? null : JSON.parseObject(t.toJSONString());
    }

    synchronized JSONArray table(String name) {
        return JSON.parseArray(tab(name).toJSONString());
    }

    synchronized byte[] file(String url) {
        String path = url.startsWith(host) ? url.substring(host.length()) : url;
        // Runs of slashes collapse to one, so a base ending in / joined to a path starting with /
        // still finds the file.
        byte[] data = files.get(path.replaceAll("/{2,}", "/"));
        return data == null ? null : data.clone();
    }

    synchronized void clear(String name) {
        tab(name).clear();
    }

    synchronized void offerUpdate(int versionCode, String content) {
        JSONObject app = db.getJSONObject("config").getJSONObject("app");
        app.put("is_update", 1);
        app.put("interior_version", versionCode);
        app.put("content", content);
        app.put("down_url", dirUrl("apk") + "tea-" + versionCode + ".apk");
        // the package itself: an empty zip archive stands for the newer build
        files.put("/uploadfiles/apk/tea-" + versionCode + ".apk", Arrays.copyOf(new byte[] { 'P', 'K', 5, 6 }, 22));
    }

    // ---------------------------------------------------------------- helpers

    /** The LLUser the app keeps: profile, level, balance, default card and latest class. */
    private JSONObject user(JSONObject t) {
        JSONObject u = new JSONObject();
        for (String k : Arrays.asList("gid", "tgid", "loginid", "mobile", "nickname", "name", "sex", "address",
                "unit_name", "signature", "t_age", "date_birth", "addtime", "qx", "grade")) {
            u.put(k, t.getString(k) == null ? "" : t.getString(k));
        }
        for (String k : Arrays.asList("level", "nowvalue", "level0", "level1", "upnum", "rmb")) {
            u.put(k, t.getIntValue(k));
        }
        u.put("expper", t.getFloatValue("expper"));
        u.put("picture", fileUrl(t.getString("picture")));
        u.put("percent", Math.min(1f, t.getIntValue("nowvalue") / (float) Math.max(1, threshold(t))));
        u.put("cash", String.valueOf(t.getIntValue("rmb")));
        // only whether a withdrawal password is set, never the password
        u.put("rmbpwd", t.getString("rmbpwd").isEmpty() ? "" : "1");
        JSONObject card = defaultCard(t);
        u.put("bankName", card == null ? "" : card.getString("BankName"));
        u.put("bankUserName", card == null ? "" : card.getString("Name"));
        u.put("cardNo", card == null ? "" : card.getString("cardNum"));
        u.put("bankStatus", card == null ? "" : bankStatus(card));
        u.put("bank", u.getString("bankName"));
        u.put("bank_name", u.getString("bankUserName"));
        u.put("card_no", u.getString("cardNo"));
        u.put("bank_status", u.getString("bankStatus"));
        List<JSONObject> classes = newestFirst(rows("classes", "teacher", t.getString("gid")));
        JSONObject c = classes.isEmpty() ? new JSONObject() : classInfo(classes.get(0));
        u.put("ClassName", c.getString("ClassName") == null ? "" : c.getString("ClassName"));
        u.put("ClassCode", c.getString("ClassCode") == null ? "" : c.getString("ClassCode"));
        u.put("ClassImage", c.getString("ClassImage") == null ? "" : c.getString("ClassImage"));
        u.put("Grade", c.getIntValue("Grade"));
        u.put("ClassLevel", String.valueOf(c.getIntValue("Grade")));
        u.put("StudentNum", c.getIntValue("StudentNum"));
        u.put("SumitNum", c.getIntValue("SumitNum"));
        u.put("NoSubmit", c.getIntValue("NoSubmit"));
        return u;
    }

    private int threshold(JSONObject t) {
        return t.getIntValue(t.getIntValue("level") == 0 ? "level0" : "level1");
    }

    /** Members with unreplied submissions count as submitted, the others as not. */
    private JSONObject classInfo(JSONObject c) {
        int submitted = 0;
        JSONArray members = c.getJSONArray("students");
        for (Object s : members) {
            submitted += pending((String) s).isEmpty() ? 0 : 1;
        }
        JSONObject o = new JSONObject();
        o.put("gid", c.getString("gid"));
        o.put("ClassName", c.getString("ClassName"));
        o.put("ClassCode", c.getString("ClassCode"));
        o.put("ClassImage", fileUrl(c.getString("ClassImage")));
        o.put("Grade", c.getIntValue("Grade"));
        o.put("StudentNum", members.size());
        o.put("SumitNum", submitted);
        o.put("NoSubmit", members.size() - submitted);
        return o;
    }

    /** ChatList: students with unreplied submissions; List: the others. */
    private String studentLists(List<JSONObject> students, boolean absolutePictures) {
        JSONArray chat = new JSONArray();
        JSONArray rest = new JSONArray();
        for (JSONObject s : students) {
            List<JSONObject> pending = pending(s.getString("usergid"));
            JSONObject o = new JSONObject();
            for (String k : Arrays.asList("usergid", "nickname", "nianji", "banji")) {
                o.put(k, s.getString(k));
            }
            for (String k : Arrays.asList("rmb", "LearnUnit", "LearnWord", "LearnKnowledge")) {
                o.put(k, s.getIntValue(k));
            }
            o.put("picture", (absolutePictures ? dirUrl("user") : "") + s.getString("picture"));
            o.put("num", pending.size());
            o.put("SubmitNum", pending.size());
            o.put("SubmitTime", pending.isEmpty() ? "" : pending.get(0).getString("addtime"));
            (pending.isEmpty() ? rest : chat).add(o);
        }
        JSONObject o = new JSONObject();
        o.put("ChatList", chat);
        o.put("List", rest);
        return o.toJSONString();
    }

    /** The list of a recordings answer, with TeacherChat: the newest unreplied submission, or "". */
    private String dubAnswer(JSONArray list, List<JSONObject> subs) {
        JSONObject o = new JSONObject();
        o.put("list", list);
        o.put("TeacherChat", "");
        for (JSONObject sub : subs) {
            if (sub.getString("replied").isEmpty()) {
                JSONObject chat = new JSONObject();
                chat.put("gid", sub.getString("gid"));
                o.put("TeacherChat", chat);
                break;
            }
        }
        return o.toJSONString();
    }

    /** A student's submissions of one kind in a unit (and dialogue, when given), newest first. */
    private List<JSONObject> submissions(JSONObject s, String unit, String kind, String dgid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject sub : rows("submissions", "student", s.getString("usergid"))) {
            if (sub.getString("unit").equals(unit) && sub.getString("kind").equals(kind)
                    && (dgid.isEmpty() || dgid.equals(sub.getString("dgid")))) {
                list.add(sub);
            }
        }
        return newestFirst(list);
    }

    private List<JSONObject> pending(String student) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject sub : rows("submissions", "student", student)) {
            if (sub.getString("replied").isEmpty()) {
                list.add(sub);
            }
        }
        return newestFirst(list);
    }

    private Set<String> myStudentGids(JSONObject t) {
        Set<String> gids = new LinkedHashSet<String>();
        for (JSONObject c : rows("classes", "teacher", t.getString("gid"))) {
            for (Object s : c.getJSONArray("students")) {
                gids.add((String) s);
            }
        }
        return gids;
    }

    private List<JSONObject> myStudents(JSONObject t) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String gid : myStudentGids(t)) {
            list.add(find("students", "usergid", gid));
        }
        return list;
    }

    private JSONObject myStudent(JSONObject t, String gid) {
        if (!myStudentGids(t).contains(gid)) {
            throw new Fail("无权查看该学生");
        }
        return find("students", "usergid", gid);
    }

    private JSONObject findUnit(String gid) {
        for (JSONObject g : rows("grades", null, null)) {
            for (Object u : g.getJSONArray("units")) {
                if (((JSONObject) u).getString("gid").equals(gid)) {
                    return (JSONObject) u;
                }
            }
        }
        return null;
    }

    private JSONObject unit(String gid) {
        JSONObject u = findUnit(gid);
        if (u == null) {
            throw new Fail("教案不存在");
        }
        return u;
    }

    /** 1 used, 2 usable, 3 expired (a usable voucher past its date). */
    private int voucherState(JSONObject v) {
        int zt = v.getIntValue("zt");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return zt == 2 && v.getString("expires").compareTo(today) < 0 ? 3 : zt;
    }

    private void addCard(JSONObject t, String holder, String bank, String number, boolean makeDefault) {
        if (holder.isEmpty() || bank.isEmpty()) {
            throw new Fail("请填写持卡人和开户银行");
        }
        if (!number.matches("\\d{4,}")) {
            throw new Fail("请填写正确的银行卡号");
        }
        List<JSONObject> cards = rows("bankCards", "teacher", t.getString("gid"));
        JSONObject card = null;
        for (JSONObject c : cards) {
            if (c.getString("cardNum").equals(number)) {
                card = c;
            }
        }
        if (card == null) {
            card = new JSONObject();
            card.put("gid", newGid("B"));
            card.put("teacher", t.getString("gid"));
            card.put("cardNum", number);
            card.put("Status", 1);
            card.put("isDefault", cards.isEmpty());
            tab("bankCards").add(card);
        }
        card.put("Name", holder);
        card.put("BankName", bank);
        if (makeDefault) {
            for (JSONObject c : cards) {
                c.put("isDefault", false);
            }
            card.put("isDefault", true);
        }
    }

    private JSONObject defaultCard(JSONObject t) {
        for (JSONObject c : rows("bankCards", "teacher", t.getString("gid"))) {
            if (c.getBooleanValue("isDefault")) {
                return c;
            }
        }
        return null;
    }

    private static String bankStatus(JSONObject card) {
        return card.getIntValue("Status") == 2 ? "已审核" : "未审核";
    }

    private static void setRmbPwd(JSONObject t, String pwd) {
        if (!pwd.matches("\\d{4}")) {
            throw new Fail("提现密码须为4位数字");
        }
        t.put("rmbpwd", pwd);
    }

    /** Adds a ledger row and moves the balance by the amount. */
    private void addLedger(JSONObject t, int rmb, String remarks, int type, int lstatus) {
        t.put("rmb", t.getIntValue("rmb") + rmb);
        JSONObject l = new JSONObject();
        l.put("gid", newGid("L"));
        l.put("teacher", t.getString("gid"));
        l.put("rmb", rmb);
        l.put("remarks", remarks);
        l.put("addtime", now());
        l.put("type", type);
        l.put("lstatus", lstatus);
        tab("ledger").add(l);
    }

    private void dropPushId(String id) {
        for (JSONObject t : rows("teachers", null, null)) {
            t.getJSONArray("pushIds").remove(id);
        }
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("请输入合法的手机号");
        }
    }

    /** Checks the SMS code sent to this mobile; a code works once and for 10 minutes. */
    private void useSmsCode(String mobile, String code) {
        String[] sent = smsCodes.get(mobile);
        if (sent == null || !sent[0].equals(code) || "used".equals(sent[2])) {
            throw new Fail("验证码错误");
        }
        sent[2] = "used";
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_VALID_MS) {
            throw new Fail("验证码已过期");
        }
    }

    /** Keeps an uploaded file under /uploadfiles/dir/ and answers its name there. */
    private String keep(String dir, Upload upload, String defaultExt) {
        int dot = upload.filename.lastIndexOf('.');
        String ext = dot >= 0 && upload.filename.length() - dot <= 5 ? upload.filename.substring(dot).toLowerCase() : defaultExt;
        String name = "up" + (++seq) + ext;
        // Uploads stay only in this map. file() serves them back, and nothing is written to disk.
        files.put("/uploadfiles/" + dir + "/" + name, upload.data);
        return name;
    }

    private String dirUrl(String dir) {
        return host + "/uploadfiles/" + dir + "/";
    }

    /** A path relative to /uploadfiles/ as an absolute URL; empty stays empty. */
    private String fileUrl(String path) {
        return path == null || path.isEmpty() ? "" : host + "/uploadfiles/" + path;
    }

    private JSONArray tab(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            db.put(name, a);
        }
        return a;
    }

    /** The rows of a table, all or those whose key holds the value. */
    private List<JSONObject> rows(String table, String key, String value) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : tab(table)) {
            JSONObject row = (JSONObject) o;
            if (key == null || value.equals(row.getString(key))) {
                list.add(row);
            }
        }
        return list;
    }

    private JSONObject find(String table, String key, String value) {
        List<JSONObject> list = rows(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Newest first by addtime; rows of the same time, the later added first. */
    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> list = new ArrayList<JSONObject>(rows);
        Collections.reverse(list);
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return String.valueOf(b.getString("addtime")).compareTo(String.valueOf(a.getString("addtime")));
            }
        });
        return list;
    }

    /** One page, counted from 1, of the given size (20 when missing). */
    private static <T> List<T> page(List<T> rows, String index, String size) {
        int n = Math.max(1, toInt(size, 20));
        int from = (Math.max(1, toInt(index, 1)) - 1) * n;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + n, rows.size()));
    }

    private static int toInt(String s, int fallback) {
        return s.matches("-?\\d{1,9}") ? Integer.parseInt(s) : fallback;
    }

    private String newGid(String prefix) {
        return prefix + (++seq);
    }

    private String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(sb.length() > 0 ? separator : "").append(p);
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
