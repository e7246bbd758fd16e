/*
 * Boots the app's libraries and turns the teacher client's server calls into plain Java methods.
 * At start it sets up xUtils, JPush and file storage paths and publishes itself as a static
 * singleton. Each request method puts its arguments into a string map, plus a multipart
 * RequestParams when files go along, and passes them to ApiHttpClient with a path that names the
 * API and ends in an empty "usergid=". Results reach the caller only through the given
 * AsyncHttpResponseHandler. Static caches for grade homes, classes and dub roles load lazily from
 * shared-preference JSON, and their setters rewrite the stored copy and the memory copy together.
 */
package com.priverix.lovelearn.tea;

import android.app.Activity;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priverix.lovelearn.tea.bean.ClassInfo;
import com.priverix.lovelearn.tea.bean.DubUser;
import com.priverix.lovelearn.tea.bean.GradeHome;
import com.priverix.lovelearn.tea.bean.GradeInfo;
import com.priverix.lovelearn.tea.bean.SpecialOffer;
import com.priverix.lovelearn.tea.common.UIHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvetor.app.ApiHttpClient;
import net.ixvetor.app.BaseAppContext;
import net.ixvetor.app.common.FileUtils;

import org.xutils.x;

/**
 * Android creates this object once per process, so its static fields act as app-wide state that
 * every screen shares while the process lives.
 */
public class AppContext extends BaseAppContext {
    /**
     * Stays null until onCreate runs, and the static helpers further down dereference it without
     * checking.
     */
    private static AppContext mInstance;
    /**
     * Public and static, so any code may read or replace it directly. getSpecialOfferInfo fills it
     * from the persisted object only while it is null.
     */
    public static SpecialOffer mSpecialOffer;
    /**
     * The reference is final, so code that uses this list must change its contents in place rather
     * than swap in a new list.
     */
    public static final ArrayList<GradeInfo> mGradeList = new ArrayList<GradeInfo>();

    /**
     * Memory copy of the "GradeHomeList" preference. It is filled on the first read after it is
     * found empty, and replaced as a whole by setGradeHomeList.
     */
    private static final ArrayList<GradeHome> gradeHomeList = new ArrayList<GradeHome>();
    /**
     * Memory copy of the "ClassList" preference, managed the same way as gradeHomeList.
     */
    private static final ArrayList<ClassInfo> classList = new ArrayList<ClassInfo>();
    /**
     * Dub roles keyed by DubUser.gid and backed by the "RoleMap" preference. When two roles share
     * a gid, the one that comes later in the list replaces the earlier one.
     */
    private static final Map<String, DubUser> dubRoleMap = new HashMap<String, DubUser>();

    /**
     * Zero until getScaledDensity first reads the display metrics, and that method treats zero as
     * not yet loaded.
     */
    private float scaledDensity;

    @Override
    public void onCreate() {
        // The base class is created before anything here touches the singleton or the SDKs.
        super.onCreate();
        // Set before any SDK init so that code running during the later init calls can already
        // reach getInstance(). Before onCreate runs it returns null.
        mInstance = this;

        // xutils 初始化
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志

        // 调试模式
        JPushInterface.setDebugMode(false);
        // Debug mode is switched off before init, so the setting is already in place when the push
        // SDK starts.
        JPushInterface.init(this);

        //FileUtils 初始化存储路径
        FileUtils.initStoragePath(this);
    }

    /**
     * Returns null before onCreate. Callers that run earlier, such as the static dimension
     * helpers, then fail with a NullPointerException.
     */
    public static AppContext getInstance() {
        return mInstance;
    }

    /**
     * /tapi.ashx?apiname=TeacherAdd	老师注册
     *
     * @method  Post
     * @param mobile	手机号
     * @param pwd       密码
     * @param smscode   验证码
     * @param shouji    邀请码
     */
    public void TeacherAdd(String mobile, String pwd, String smscode, String shouji, AsyncHttpResponseHandler handler) {
        // Fields go into a HashMap, so their order in the request is not fixed, and a null
        // argument is stored as a null value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        params.put("smscode", smscode);
        // The invite code is optional. A null or "" value leaves the "shouji" key out, while the
        // other three fields are always put.
        if (!TextUtils.isEmpty(shouji)) {
            params.put("shouji", shouji);
        }
        // The path's "usergid=" is left empty here. Nothing in this method adds a user id to it.
        ApiHttpClient.post(this, "tapi.ashx?apiname=TeacherAdd&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=TeacherApply		老师提交审核
     *
     * @method  Post
     * @param name		老师真实姓名
     * @param mobile	老师手机号
     * @param idcard	老师身份证号
     */
    public void TeacherApply(String name, String mobile, String idcard, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("idcard", idcard);
        ApiHttpClient.post(this, "tapi.ashx?apiname=TeacherApply&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=TeacherUp	老师个人资料修改
     *
     * @method  Post
     * @param files			头像图片路径
     * @param sex			性别
     * @param address		地址
     * @param name			姓名
     * @param unit_name		单位名称
     * @param t_age			教龄
     * @param signature		签名
     */
    public void TeacherUp(String files,
                          String sex, String address, String name,
                          String unit_name, String t_age, String signature,
                          AsyncHttpResponseHandler handler) {
        // Text fields travel in the map. The picture, if any, goes in a separate RequestParams
        // through the five-argument post overload.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("sex", sex);
        mapParams.put("name", name);
        mapParams.put("address", address);
        mapParams.put("unit_name", unit_name);
        mapParams.put("t_age", t_age);
        mapParams.put("signature", signature);
        // params stays null unless a non-empty path points to an existing file. For example, files
        // = "" or a deleted file sends only the six text fields, and no "picture" part.
        RequestParams params = null;
        try {
            if (!TextUtils.isEmpty(files)) {
                File file = new File(files);
                if (file.exists()) {
                    params = new RequestParams();
                    params.put("picture", file, "image/jpeg");
                }
            }
        } catch (Exception e) {
            // A failure while attaching the file drops the picture but still sends the profile
            // text instead of abandoning the request.
            params = null;
        }
        ApiHttpClient.post(this, "tapi.ashx?apiname=TeacherUp&usergid=", params, mapParams, handler);
    }

    /**
     * /tapi.ashx?apiname=TP	老师证明上传
     *
     * @method  Post
     */
    public void TP(String type, String name, String picture1,
                          String picture2, AsyncHttpResponseHandler handler) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("name", name);
        mapParams.put("type", type);
        // Unlike TeacherUp, params is created up front, so a call with no usable pictures still
        // sends an empty multipart set rather than null.
        RequestParams params = new RequestParams();
        try {
            // Each proof image is added only when its path is non-empty and the file exists, so
            // either picture may be sent alone.
            if (!TextUtils.isEmpty(picture1)) {
                File file = new File(picture1);
                if (file.exists()) {
                    params.put("picture1", file, "image/jpeg");
                }
            }
            if (!TextUtils.isEmpty(picture2)) {
                File file = new File(picture2);
                if (file.exists()) {
                    params.put("picture2", file, "image/jpeg");
                }
            }
        } catch (Exception e) {
            // If attaching picture2 throws, picture1 is thrown away as well, because the whole
            // RequestParams is replaced by null.
            params = null;
        }
        ApiHttpClient.post(this, "tapi.ashx?apiname=TP&usergid=", params, mapParams, handler);
    }

    /**
     * /tapi.ashx?apiname=TPGet		老师证明查询
     *
     * @method  Post
     */
    public void TPGet(AsyncHttpResponseHandler handler) {
        // Passing a null map sends no form fields. The request only names the API in its path.
        ApiHttpClient.post(this, "tapi.ashx?apiname=TPGet&usergid=", null, handler);
    }

    /**
     * /tapi.ashx?apiname=PWDGet	老师忘记密码处理
     *
     * @method  Post
     */
    public void PWDGet(String mobile, String pwd, String smscode,
                       AsyncHttpResponseHandler handler) {
        // Same three fields as password reset for withdrawals below; only the API name differs.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        params.put("smscode", smscode);
        ApiHttpClient.post(this, "tapi.ashx?apiname=PWDGet&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=RMBPWDGet	老师提现密码忘记处理
     *
     * @method  Post
     */
    public void RMBPWDGet(String mobile, String pwd, String smscode,
                          AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        params.put("smscode", smscode);
        ApiHttpClient.post(this, "tapi.ashx?apiname=RMBPWDGet&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=TeacherPWDUp	老师密码修改
     *
     * @method  Post
     */
    public void TeacherPWDUp(String oldpwd, String newpwd,
                             AsyncHttpResponseHandler handler) {
        // Both old and new password are sent for the server to check. Nothing is validated
        // locally.
        Map<String, String> params = new HashMap<String, String>();
        params.put("newpwd", newpwd);
        params.put("oldpwd", oldpwd);
        ApiHttpClient.post(this, "tapi.ashx?apiname=TeacherPWDUp&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=TeacherLogin	用户登录
     *
     * @method  Post
     */
    public void TeacherLogin(String account, String pwd,
                             AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("pwd", pwd);
        ApiHttpClient.post(this, "tapi.ashx?apiname=TeacherLogin&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=WithdrawCash 			老师提现申请
     *
     * @desc  老师提现申请
     * @method  Post
     * @postparam rmb		提现金额
     * @postparam pwd		提现密码
     */
    public void WithdrawCash(String rmb, String pwd,
                             AsyncHttpResponseHandler handler) {
        // The amount is sent as the caller's string, unparsed and unchecked, together with the
        // withdrawal password.
        Map<String, String> params = new HashMap<String, String>();
        params.put("rmb", rmb);
        params.put("pwd", pwd);
        ApiHttpClient.post(this, "tapi.ashx?apiname=WithdrawCash&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=OrderAdd		充值下单
     *
     * @method  Post
     * @param buygid		购买唯一号
     * @param coupon_number 优惠码（选填）
     * @param pay_type 		支付类型
     * @param cash 			现金
     */
    public void OrderAdd(String buygid, String pay_type, String coupon_number,
                         String cash, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // coupon_number is put even when it is null or empty. The server decides how to handle an
        // empty coupon.
        params.put("buygid", buygid);
        params.put("coupon_number", coupon_number);
        params.put("pay_type", pay_type);
        params.put("cash", "0");
        ApiHttpClient.post(this, "tapi.ashx?apiname=OrderAdd&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=FeedBackAdd			意见反馈
     *
     * @method  Post
     * @param content		反馈内容
     * @param contact_way	联系方式
     * @param files 图片文件列表
     */
    public void FeedBackAdd(String content, String contact_way,
                            List<File> files, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("contact_way", contact_way);
        RequestParams rparams = null;
        try {
            // Parts are named "files0", "files1" and so on, counting from zero. For example, two
            // images become files0 and files1, and an empty list sends an empty multipart set.
            rparams = new RequestParams();
            for (int i = 0; i < files.size(); i++) {
                rparams.put("files"+i, files.get(i), "image/jpeg");
            }
        } catch (Exception e) {
            // A null list, or a file that cannot be attached, drops every image and still sends
            // the text fields.
            rparams = null;
        }
        ApiHttpClient.post(this, "tapi.ashx?apiname=FeedBackAdd&usergid=", rparams, params, handler);
    }

    /**
     * /tapi.ashx?apiname=TeacherToChat			老师发送语音
     * @param gid        	回答到消息的gid
     * @param timeLength 语音回答时候的语音时长
     * @param filePath 语音文件的路径
     */
    public void TeacherToChat(String gid, String timeLength, String filePath,
                            AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", gid);
        // The message type is fixed at "3" with empty text content, and the recording's length
        // goes in the "remarks" field.
        params.put("type","3");
        params.put("content", "");
        params.put("remarks", timeLength);
        RequestParams rparams = null;
        try {
            File files = new File(filePath);
            // The audio part is added only for an existing file. A null filePath makes new File
            // throw, and the catch below then sends the fields with no audio. No MIME type is
            // given here, unlike the image uploads.
            if(files.exists()){
                rparams = new RequestParams();
                rparams.put("files", files);
            }
        } catch (Exception e) {
            rparams = null;
        }
        ApiHttpClient.post(this, "tapi.ashx?apiname=TeacherToChat&usergid=", rparams, params,handler);
    }

	/**
     * /tapi.ashx?apiname=addtiwen		添加答疑社区问问题
     *
     * @method  Post
     */
    public void addtiwen(String spgid, String biaoti, String nrong, String tplist,
                         AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("spgid", spgid);
        params.put("biaoti", biaoti);
        params.put("nrong", nrong);
        // tplist is passed as one ready-made string. The caller must format the image list before
        // calling.
        params.put("tplist", tplist);
        ApiHttpClient.post(this, "tapi.ashx?apiname=addtiwen&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=addtwhf	答疑社区添加回复
     *
     * @method  Post
     */
    public void addtwhf(String twgid, String nrong, String tplist, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("twgid", twgid);
        params.put("nrong", nrong);
        // Reply images also arrive as one pre-formatted tplist string, the same as in addtiwen.
        params.put("tplist", tplist);
        ApiHttpClient.post(this, "tapi.ashx?apiname=addtwhf&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=SMSCodeGet 			获取验证码
     *
     * @method  Post
     */
    public void SMSCodeGet(String mobile, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        ApiHttpClient.post(this, "tapi.ashx?apiname=SMSCodeGet&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=GradeGet			年级科目查询
     *
     * @method  Post
     */
    public void GradeGet(AsyncHttpResponseHandler handler) {
        // A null map, so the request carries only the API name.
        ApiHttpClient.post(this, "tapi.ashx?apiname=GradeGet&usergid=", null, handler);
    }

    /**
     * /tapi.ashx?apiname=UnitGet		查询用户剩余录音时间
     *
     * @method  Post
     */
    public void UnitGet(AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // The id comes from the singleton's getGid, which BaseAppContext supplies. The overload
        // below takes the id explicitly instead.
        params.put("usergid", AppContext.getInstance().getGid());
        ApiHttpClient.post(this, "tapi.ashx?apiname=UnitGet&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=Upgrade		检查升级
     *
     * @method  Post
     */
    public void Upgrade(AsyncHttpResponseHandler handler) {
        // Uses the post overload with no map argument, so no form fields are sent.
        ApiHttpClient.post(this, "tapi.ashx?apiname=Upgrade&usergid=", handler);
    }

    /**
     * /tapi.ashx?apiname=UnitGet		查询用户剩余录音时间
     *
     * @method  Post
     */
    public void UnitGet(String usergid, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Same API as UnitGet(handler), but for an id chosen by the caller, such as another user.
        params.put("usergid", usergid);
        ApiHttpClient.post(this, "tapi.ashx?apiname=UnitGet&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=JobView	录音页面时查询
     *
     * @method  Post
     */
    public void JobView(String Ugid, String Unitgid,
                        AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Key names keep the server's capitalised "Ugid" and "Unitgid" spelling, which differs
        // from the lower-case "unitgid" used by OpenUnit and UnitInfo.
        params.put("Ugid", Ugid);
        params.put("Unitgid", Unitgid);
        ApiHttpClient.post(this, "tapi.ashx?apiname=JobView&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=OpenUnit	解锁教案
     *
     * @method  Post
     */
    public void OpenUnit(String unitgid, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends both the current user's gid and the unit to unlock.
        params.put("usergid", AppContext.getInstance().getGid());
        params.put("unitgid", unitgid);
        ApiHttpClient.post(this, "tapi.ashx?apiname=OpenUnit&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=UnitInfo	查询教案详情
     *
     * @method  Post
     * @param unitgid		教案唯一号
     * @param dgid	    	剧本唯一号
     */
    public void UnitInfo(String unitgid, String dgid,
                         AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("unitgid", unitgid);
        params.put("dgid", dgid);
        ApiHttpClient.post(this, "tapi.ashx?apiname=UnitInfo&usergid=", params, handler);
    }

    /**
     * 获取剧本信息
     */
    public void DialogListGet(String dgid, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("dgid", dgid);
        ApiHttpClient.post(this, "tapi.ashx?apiname=DialogListGet&usergid=", params, handler);
    }

    /**
     * 获取剧本代配音列表
     */
    public void DubListGet(String type, String dgid, String pageindex, String pagesize, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("dgid", dgid);
        // Paging values are strings chosen by the caller. Unlike UserDubGet, the page size is not
        // fixed here.
        params.put("pageindex", pageindex);
        params.put("pagesize", pagesize);
        ApiHttpClient.post(this, "tapi.ashx?apiname=DubListGet&usergid=", params, handler);
    }

    /**
     *	/tapi.ashx?apiname=DZAdd
     */
    public void DZAdd(String dlgid, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("dlgid", dlgid);
        ApiHttpClient.post(this,"tapi.ashx?apiname=DZAdd&usergid=" , params, handler);
    }

    /**
     *	/tapi.ashx?apiname=DubGet
     */
    public void DubGet(String dgid, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("dlgid", dgid);
        ApiHttpClient.post(this,"tapi.ashx?apiname=DubGet&usergid=" , params, handler);
    }

    /**
     * /tapi.ashx?apiname=UserDubGet	查询用户所有配音
     *
     * @method  Post
     */
    public void UserDubGet( String pageindex, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageindex",pageindex );
        // The page size is fixed at 20, so callers only move pageindex forward.
        params.put("pagesize","20" );
        ApiHttpClient.post(this, "tapi.ashx?apiname=UserDubGet&usergid=", params, handler);
    }

    /**
     * 创建代配音
     */
    public void DubUserAdd(int type, String drgid, String dgid,
                           String dlgid, String list, String filePath,
                           AsyncHttpResponseHandler handler) {
        Map<String, String> mapParams = new HashMap<String, String>();
        // The int type becomes its decimal string, so 1 is sent as "1".
        mapParams.put("type", type + "");
        mapParams.put("drgid", drgid);
        mapParams.put("dgid", dgid);
        // dlgid is sent only when type is 1 and dlgid is non-empty. For any other type it is
        // dropped even if given.
        if (type == 1 && !TextUtils.isEmpty(dlgid)) {
            mapParams.put("dlgid", dlgid);
        }
        mapParams.put("list", list);
        RequestParams rparams = null;
        try {
            // RequestParams is created before the file is attached, so the catch can still fall
            // back to a text-only request.
            rparams = new RequestParams();
            rparams.put("files", new File(filePath));
        } catch (Exception e) {
            // A null filePath or a missing file makes the attach throw, so the dub metadata is
            // posted without the recording.
            rparams = null;
        }
        ApiHttpClient.post(this, "tapi.ashx?apiname=DubUserAdd&usergid=", rparams, mapParams, handler);
    }

    /**
     * /tapi.ashx?apiname=DialogDubAdd	提交配音
     *
     * @method
     * @param	unitgid		//教案唯一号
     * @param	drgid	    //角色唯一号
     * @param	list	    //语音识别后的字符串
     * @param	filePath	//录音文件路径
     */
    public void DialogDubAdd(String unitgid, String dgid, String drgid,
                             String list, String filePath, AsyncHttpResponseHandler handler) {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("unitgid", unitgid);
        mapParams.put("drgid", drgid);
        mapParams.put("dgid", dgid);
        mapParams.put("list", list);
        RequestParams rparams = null;
        try {
            rparams = new RequestParams();
            // As in DubUserAdd, any failure to attach the recording sends the text fields without
            // audio rather than stopping the call.
            rparams.put("files", new File(filePath));
        } catch (Exception e) {
            rparams = null;
        }
        ApiHttpClient.post(this, "tapi.ashx?apiname=DialogDubAdd&usergid=", rparams, mapParams, handler);
    }

    /**
     * /tapi.ashx?apiname=AutoDub		文字合成语音
     *
     * @method
     * @param drgig			角色唯一号
     * @param dgid			剧本唯一号
     */
    public void AutoDub(String drgig, String dgid, AsyncHttpResponseHandler handler) {
        Map<String, String> mapParams = new HashMap<String, String>();
        // The parameter named drgig is sent under the key "drgid".
        mapParams.put("drgid", drgig);
        mapParams.put("dgid", dgid);
        ApiHttpClient.post(this, "tapi.ashx?apiname=AutoDub&usergid=", mapParams, handler);
    }

    /**
     * /tapi.ashx?apiname=DialogRoleGet		角色查询
     *
     * @method  Post
     */
    public void DialogRoleGet(AsyncHttpResponseHandler handler) {
        ApiHttpClient.post(this, "tapi.ashx?apiname=DialogRoleGet&usergid=", null, handler);
    }

    /**
     * /tapi.ashx?apiname=BuyUnit		购买单集
     *
     * @method  Post
     * @param list		教案唯一号列表[]
     */
    public void BuyUnit(String list, AsyncHttpResponseHandler handler) {
        Map<String, String> mapParams = new HashMap<String, String>();
        // list is one string that the caller has already built from the unit ids.
        mapParams.put("list", list);
        ApiHttpClient.post(this, "tapi.ashx?apiname=BuyUnit&usergid=", mapParams, handler);
    }

    /**
     * /tapi.ashx?apiname=BuyRMB		充值人民币
     *
     * @method  Post
     * @param coupon_number		条形码
     */
    public void BuyRMB(String coupon_number, AsyncHttpResponseHandler handler) {
        Map<String, String> mapParams = new HashMap<String, String>();
        // Redeems the given code. No amount is sent from the client.
        mapParams.put("coupon_number", coupon_number);
        ApiHttpClient.post(this, "tapi.ashx?apiname=BuyRMB&usergid=", mapParams, handler);
    }

    /**
     * /tapi.ashx?apiname=ProductGet		获取产品套餐价格
     *
     * @method  Post
     */
    public void ProductGet(AsyncHttpResponseHandler handler) {
        ApiHttpClient.post(this, "tapi.ashx?apiname=ProductGet&usergid=", null, handler);
    }

    /**
     * /tapi.ashx?apiname=PushAdd		极光推送
     *
     * @method  Post
     */
    public void PushAdd(String registrationid, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // The push registration id is sent to the server here, and PushDel below sends the same
        // field.
        params.put("registrationid", registrationid);
        ApiHttpClient.post(this, "tapi.ashx?apiname=PushAdd&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=TeacherGet		获取老师信息
     *
     * @method  Post
     */
    public void TeacherGet(AsyncHttpResponseHandler handler) {
        // Like Upgrade, no map is passed, so the request only names the API.
        ApiHttpClient.post(this, "tapi.ashx?apiname=TeacherGet&usergid=", handler);
    }

    /**
     * /tapi.ashx?apiname=PushDel		账号注销推送删除
     *
     * @method  Post
     */
    public void PushDel(String registrationid, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("registrationid", registrationid);
        // Sends the same registrationid field as PushAdd.
        ApiHttpClient.post(this, "tapi.ashx?apiname=PushDel&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=all
     *
     * @method  Post
     */
    public void all( AsyncHttpResponseHandler handler) {
        ApiHttpClient.post(this, "tapi.ashx?apiname=all&usergid=", null, handler);
    }

   /**
     * /tapi.ashx?apiname=TUserGet (获取学生信息) 
     *
     * @method  Post
     */
	public void TUserGet(AsyncHttpResponseHandler handler) {
        ApiHttpClient.post(this, "tapi.ashx?apiname=TUserGet&usergid=", handler);
    }
	
	/**
     * /tapi.ashx?apiname=GetStudentByClass (获取班级下面的所有学生 ) 
     *
     * @method  Post
     */
	public void GetStudentByClass(String classCode,AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // classCode is the only filter. An empty value is still sent under the key.
        params.put("classCode", classCode);
        ApiHttpClient.post(this, "tapi.ashx?apiname=GetStudentByClass&usergid=", params, handler);
    }
	
	/**
     * /tapi.ashx?apiname=UserTeacherGet (本用户下面的所有老师) 
     *
     * @method  Post
     */
	public void UserTeacherGet(AsyncHttpResponseHandler handler) {
        ApiHttpClient.post(this, "tapi.ashx?apiname=UserTeacherGet&usergid=", handler);
    }
	
	/**
     * /tapi.ashx?apiname= UserDialogDubGet (剧本用户录音查询)
     *
     * @method  Post
     */
	public void UserDialogDubGet(String gid,String unitgid,String dgid,AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // gid, unitgid and dgid are sent together to pick one user's recording of one script in
        // one unit.
        params.put("gid", gid);
        params.put("unitgid", unitgid);
        params.put("dgid", dgid);
        ApiHttpClient.post(this, "tapi.ashx?apiname=UserDialogDubGet&usergid=", params, handler);
    }
	
	/**
     * /tapi.ashx?apiname= UnitUser (获取教案录音列表)
     *
     * @method  Post
     */
	public void UnitUser(String gid,AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
          // Only the unit's gid is sent. The recording list comes back through the handler.
          params.put("gid", gid);
          ApiHttpClient.post(this, "tapi.ashx?apiname=UnitUser&usergid=", params, handler);
    }
	
	
	/**
     * /tapi.ashx?apiname= TRMBGet (提现金额列表)
     *
     * @method  Post
     */
	public void TRMBGet(String page,AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // The page size is fixed at 20, with the caller's page number as pageindex.
        params.put("pagesize", "20");
        params.put("pageindex", page);
        ApiHttpClient.post(this, "tapi.ashx?apiname=TRMBGet&usergid=", params, handler);
    }
	
    /**
     *  /tapi.ashx?apiname=BankUp	修改银行卡
     */
    public void BankUp(String userUame, String bank, String card_no,
                       AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // The holder's name is sent as "bank_name", while AddBankCard sends it as "name". Each API
        // uses its own field names.
        params.put("bank_name", userUame);
        params.put("bank", bank);
        params.put("card_no", card_no);
        ApiHttpClient.post(this, "tapi.ashx?apiname=BankUp&usergid=", params, handler);
    }
    
    /**
     *  /tapi.ashx?apiname=AddBankCard	添加银行卡
     */
    public void AddBankCard(String userUame, String bank, String card_no,
                       AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Field names here are camelCase ("bankName", "cardNum"), unlike the snake_case keys
        // BankUp uses.
        params.put("name", userUame);
        params.put("bankName", bank);
        params.put("cardNum", card_no);
        ApiHttpClient.post(this, "tapi.ashx?apiname=AddBankCard&usergid=", params, handler);
    }
    /**
     *  /tapi.ashx?apiname=GetBankCardList 获取银行卡列表
     */
    public void GetBankCardList( AsyncHttpResponseHandler handler) {
        // No form fields are sent. The card list is looked up on the server.
        ApiHttpClient.post(this, "tapi.ashx?apiname=GetBankCardList&usergid=", handler);
    }
    /**
     * /tapi.ashx?apiname=AddClass 添加班级
     */
    
    public void AddClass(String files,String className, String grade, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("className", className);
        params.put("grade", grade);
        RequestParams paramsfile = null;
        try {
			// The class image is optional. It is attached as "classImage" only when a non-empty
			// path names an existing file, so otherwise only name and grade are sent.
			if (!TextUtils.isEmpty(files)) {
					File file = new File(files);
					if (file.exists()) {
						paramsfile = new RequestParams();
						paramsfile.put("classImage", file, "image/jpeg");
					}
        
        }
        } catch (Exception e) {
            // If the image cannot be attached, the class is still created from the text fields
            // alone.
            paramsfile = null;
        }
        ApiHttpClient.post(this, "tapi.ashx?apiname=AddClass&usergid=", paramsfile, params, handler);
    }
    
    /**
     * /tapi.ashx?apiname=GetClassList 获取班级列表
     */
    public void GetClassList( AsyncHttpResponseHandler handler) {
        // No parameters are sent. The class list comes back through the handler, and setClassList
        // can then cache it.
        ApiHttpClient.post(this, "tapi.ashx?apiname=GetClassList&usergid=", handler);
	 }
    
    /**
     * /tapi.ashx?apiname=WordGet 获取文字教案
     */
    public void WordGet(String gid,AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the lesson gid is sent.
        params.put("gid", gid);
        ApiHttpClient.post(this, "tapi.ashx?apiname=WordGet&usergid=", params, handler);
    }
    
    
    
    /**
     * /tapi.ashx?apiname=UserWordDubGet 查询用户文字教案
     */
    public void UserWordDubGet(String gid, String unitgid, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // The user's gid and the unit gid are sent together to select one text lesson's
        // recordings.
        params.put("gid", gid);
        params.put("unitgid", unitgid);
        ApiHttpClient.post(this, "tapi.ashx?apiname=UserWordDubGet&usergid=", params, handler);
    }

	
	/**
     * /tapi.ashx?apiname=gethyplsp = 获取订购VIP教案
     */
    public void gethyplsp(String page, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // These paged APIs use "shuliang" for page size and "yeshu" for page number, where other
        // APIs use pagesize and pageindex. The size is fixed at 20.
        params.put("shuliang","20" );
        params.put("yeshu",page );
        ApiHttpClient.post(this, "tapi.ashx?apiname=gethyplsp&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=FeedBackGet	获取意见反馈列表
     */
    public void FeedBackGet(String page, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the pagesize and pageindex names, with a fixed size of 20.
        params.put("pagesize","20" );
        params.put("pageindex",page );
        ApiHttpClient.post(this, "tapi.ashx?apiname=FeedBackGet&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=getyhq	获取优惠券
     */
    public void getyhq(String px, String page, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // px is passed through untouched beside the fixed page size of 20 and the caller's page
        // number.
        params.put("px",px );
        params.put("shuliang","20" );
        params.put("yeshu",page );
        ApiHttpClient.post(this, "tapi.ashx?apiname=getyhq&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=getrenwu	获取老师可见任务
     */
    public void getrenwu( String page, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Paged with "shuliang" and "yeshu" at a fixed 20 per page, like gethyplsp.
        params.put("shuliang","20" );
        params.put("yeshu",page );
        ApiHttpClient.post(this, "tapi.ashx?apiname=getrenwu&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=ddmulu	获取订单目录
     */
    public void ddmulu(String ddgid, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the order's gid is sent.
        params.put("ddgid",ddgid );
        ApiHttpClient.post(this, "tapi.ashx?apiname=ddmulu&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=checkquanhao	优惠码查询
     */
    public void checkquanhao(String quanhao, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the code to check is sent.
        params.put("quanhao",quanhao );
        ApiHttpClient.post(this, "tapi.ashx?apiname=checkquanhao&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=addcomment	添加评论
     */
    public void addcomment(String lygid, String content, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lygid",lygid );
        // The content argument is sent under the key "nrong".
        params.put("nrong",content );
        ApiHttpClient.post(this, "tapi.ashx?apiname=addcomment&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=getyerynjkm	获取业务员及年级科目，
     */
    public void getyerynjkm( AsyncHttpResponseHandler handler) {
        // A null map, so only the API name is sent.
        ApiHttpClient.post(this, "tapi.ashx?apiname=getyerynjkm&usergid=", null, handler);
    }

    /**
     * /tapi.ashx?apiname=RMBPWDUp	提现修改密码
     */
    public void RMBPWDUp( String oldpwd, String newpwd, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Both passwords are sent to the server and nothing is compared locally.
        params.put("oldpwd",oldpwd );
        params.put("newpwd",newpwd );
        ApiHttpClient.post(this, "tapi.ashx?apiname=RMBPWDUp&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=pwdlogin	密码校验
     */
    public void pwdlogin( String pwd, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the password is sent.
        params.put("pwd",pwd );
        ApiHttpClient.post(this, "tapi.ashx?apiname=pwdlogin&usergid=", params, handler);
    }

    /**
     * /tapi.ashx?apiname=fenxiang	获取分享url
     */
    public void fenxiang( AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        // The current user's gid from getGid goes in the "hygid" field.
        params.put("hygid",getGid() );
        ApiHttpClient.post(this, "tapi.ashx?apiname=fenxiang&usergid=", params, handler);
    }
    
    /**
     * 上传单张图片
     * 接口名	ajax/api.ashx?apiname=postimg&usergid=
     */
    public void postimg(File file,AsyncHttpResponseHandler handler) throws Exception{
    	// Unlike the other upload methods, this one does not catch anything. A missing file makes
    	// put throw FileNotFoundException to the caller, and no request is sent.
    	RequestParams params = new RequestParams();
        params.put("tupian", file, "image/jpeg");
    	// postImage takes no context argument and goes to the "ajax/api.ashx" path instead of
    	// "tapi.ashx".
    	ApiHttpClient.postImage("ajax/api.ashx?apiname=postimg&usergid=", params, handler);
    }
    /**
     * 上传多张图片
     * 接口名	ajax/api.ashx?apiname=postimglist&usergid= */
    public void postimglist(List<File> files,AsyncHttpResponseHandler handler){
    	RequestParams params = new RequestParams();
    	try {
			for (int i= 0; i < files.size(); i++) {
				// Part names count from 1, so three files become tupian1, tupian2 and tupian3.
				// FeedBackAdd, by contrast, counts from 0.
				params.put("tupian"+(i+1), files.get(i), "image/jpeg");
			}
		}catch (FileNotFoundException e) {
		}
    	// A FileNotFoundException stops the loop, but the files added before it stay and the
    	// request is still sent with them.
    	ApiHttpClient.postImage("ajax/api.ashx?apiname=postimglist&usergid=", params, handler);
    }
    /**
     * 上传多张图片到固定目录中
     * 接口名	ajax/api.ashx?apiname=upimglist&usergid=
     * @param type 上传文件目录
     */
    public void upimglist(String type,List<File> files,AsyncHttpResponseHandler handler){
    	RequestParams params = new RequestParams();
    	// The target folder travels as the plain field "path" in the same multipart params as the
    	// images.
    	params.put("path", type);
    	try {
    		for (int i= 0; i < files.size(); i++) {
    			// Named and numbered like postimglist, and a missing file likewise ends the loop
    			// early while the upload still goes out.
    			params.put("tupian"+(i+1), files.get(i), "image/jpeg");
    		}
    	}catch (FileNotFoundException e) {
    	}
    	ApiHttpClient.postImage("ajax/api.ashx?apiname=upimglist&usergid=", params, handler);
    }

    /**
	 * 获取80dp的尺寸
	 */
	public static int getImagesPixels80() {
		// getDimensionPixelSize turns the dimension into whole pixels, rounding it and keeping any
		// non-zero size at least one pixel.
		return AppContext.getInstance().getResources().getDimensionPixelSize(R.dimen.item_image_width80);
	}

	/**
	 * 获取5dp的尺寸
	 */
	public static int getImagesPixels5() {
		return AppContext.getInstance().getResources().getDimensionPixelSize(R.dimen.item_image_radius5);
	}

	/**
	 * 获取60dp的尺寸
	 */
	public static int getImagesPixels60() {
		return AppContext.getInstance().getResources().getDimensionPixelSize(R.dimen.item_image_width60);
	}

	/**
	 * 获取200dp的尺寸
	 */
	public static int getImagesPixels200() {
		return AppContext.getInstance().getResources().getDimensionPixelSize(R.dimen.item_image_width200);
	}

	/**
	 * dp转像素
	 */
	public static int getPx(int dp) {
		// Adds 0.5 and then truncates, which rounds to the nearest pixel for positive values. For
		// example, dp 3 at scale 1.5 gives 4.5 + 0.5 = 5.0, so 5 pixels. scaledDensity also
		// follows the user's font-size setting.
		return (int) ((dp * getInstance().getScaledDensity()) + 0.5);
	}

	/**
	 * 根据资源id获取对应的值
	 */
	public static int getImagesPixels(int id) {
		// Works for any dimension resource id. The fixed helpers above are shortcuts for single
		// ids.
		return AppContext.getInstance().getResources().getDimensionPixelSize(id);
	}

    public static SpecialOffer getSpecialOfferInfo() {
        if (mSpecialOffer == null) {
            // Read from the persisted object only while the field is null. If the read also gives
            // null, the field stays null and the next call reads storage again.
            mSpecialOffer = (SpecialOffer) AppContext.getInstance().readObject("special_offer_info");
        }

        return mSpecialOffer;
    }

    public final float getScaledDensity() {
        // Zero means not loaded. Once set, the value is kept for the object's lifetime, so later
        // display or font changes are not picked up here.
        if (scaledDensity <= 0) {
            scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        }

        return scaledDensity;
    }

    @Override
    public void showLoginActivity(Activity activity) {
        // Forwards to UIHelper, whose method name says the screen is opened for a result, so the
        // calling activity receives the outcome.
        UIHelper.showLoginForResult(activity);
    }

    /** 获取首页模式的年级列表 */
    public static ArrayList<GradeHome> getGradeHomeList() {
        // Storage is read only while the cache is empty. Once anything is loaded, later changes to
        // the preference are not seen until setGradeHomeList runs.
        if (gradeHomeList.size() == 0) {
            try {
                // The default "" covers a key that was never saved. Any parse failure or null
                // result ends in the swallowed exception below, so the list stays empty and the
                // next call tries again.
                List<GradeHome> list = JSON.parseArray(getStringFromSharePrefs("GradeHomeList", ""), GradeHome.class);
                gradeHomeList.addAll(list);
            } catch (Exception e) {
            }
        }
        // Returns the live static list. Callers that change it alter the in-memory cache but not
        // the saved preference.
        return gradeHomeList;
    }

    /** 保存首页模式的年级列表 */
    public static void setGradeHomeList(ArrayList<GradeHome> list) {
        try {
            // A null list throws inside the try and an empty list is skipped, so this setter can
            // never clear the cache or the stored copy.
            if (list.size() > 0) {
                String text = JSON.toJSONString(list);
                // The JSON is stored before the memory list is replaced. If serialising throws,
                // neither copy changes.
                saveStringToSharePrefs("GradeHomeList", text);
                gradeHomeList.clear();
                gradeHomeList.addAll(list);
            }
        } catch (Exception e) {
        }
    }

    /** 班级列表 */
    public static ArrayList<ClassInfo> getClassList() {
        // Same lazy-load rule as getGradeHomeList. An empty cache means storage is read again.
        if (classList.size() == 0) {
            try {
                List<ClassInfo> list = JSON.parseArray(getStringFromSharePrefs("ClassList", ""), ClassInfo.class);
                classList.addAll(list);
            } catch (Exception e) {
            }
        }
        return classList;
    }

    /** 保存班级列表 */
    public static void setClassList(ArrayList<ClassInfo> list) {
        try {
            // Null or empty lists leave the saved classes and the cache as they were.
            if (list.size() > 0) {
                String text = JSON.toJSONString(list);
                saveStringToSharePrefs("ClassList", text);
                classList.clear();
                classList.addAll(list);
            }
        } catch (Exception e) {
        }
    }

    /** 获取角色列表 */
    public static Map<String, DubUser> getDubRolesMap() {
        // The map is rebuilt from the stored list only while empty. A parse failure leaves it
        // empty for the next attempt.
        if (dubRoleMap.size() == 0) {
            try {
                List<DubUser> list = JSON.parseArray(getStringFromSharePrefs("RoleMap", ""), DubUser.class);
                for (int i = 0; i < list.size(); i++) {
                    DubUser user = list.get(i);
                    // Entries are keyed by gid. For example, two stored roles with gid "a" leave
                    // one entry, the second one.
                    dubRoleMap.put(user.gid, user);
                }
            } catch (Exception e) {
            }
        }
        return dubRoleMap;
    }

    /** 设置保存角色列表 */
    public static void setDubRolesMap(List<DubUser> list) {
        try {
            if (list.size() > 0) {
                String text = JSON.toJSONString(list);
                saveStringToSharePrefs("RoleMap", text);
                // The map is cleared before refilling, so roles missing from the new list
                // disappear, while duplicate gids again keep the last one.
                dubRoleMap.clear();
                for (int i = 0; i < list.size(); i++) {
                    DubUser user = list.get(i);
                    dubRoleMap.put(user.gid, user);
                }
            }
        } catch (Exception e) {
        }
    }

}
