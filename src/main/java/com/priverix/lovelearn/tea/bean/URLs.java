/*
 * Holds the request paths and page addresses the app builds its server calls from, as static
 * string constants with no logic. Most constants are relative paths built from a shared prefix, an
 * endpoint name and the tail "&usergid=". Before sending one, a caller appends the user id and
 * puts a scheme and host in front. The last three constants use a second prefix. The three folder
 * constants and the three page constants are absolute, so they need only a file name or a
 * parameter value appended.
 */
package com.priverix.lovelearn.tea.bean;

public class URLs {
    /**
     * Because this prefix and the literals joined to it are all constants, every endpoint constant
     * is a compile-time constant that the compiler inlines into calling classes. A changed value
     * here therefore takes effect only after those classes are recompiled as well.
     */
    public static final String BASE_FUNCTIONNANE_URL = "tapi.ashx?apiname=";
    /**
     * This tail ends in "=" with no value, so each endpoint constant must come directly before the
     * user id. Any further parameters go after that id, each starting with "&".
     */
    public static final String BASE_usergid_URL = "&usergid=";

    /**
     * Traced, this is "tapi.ashx?apiname=PWDGet&usergid=", and appending a user id U gives
     * "tapi.ashx?apiname=PWDGet&usergid=U". Every constant from here through TeacherLogin is built
     * the same way.
     */
    public static final String PWDGet = BASE_FUNCTIONNANE_URL + "PWDGet" + BASE_usergid_URL;
    public static final String WordGet = BASE_FUNCTIONNANE_URL + "WordGet" + BASE_usergid_URL;
    public static final String UserTeacherGet = BASE_FUNCTIONNANE_URL + "UserTeacherGet" + BASE_usergid_URL;
    public static final String DubUserAdd = BASE_FUNCTIONNANE_URL + "DubUserAdd" + BASE_usergid_URL;

    public static final String AddBankCard = BASE_FUNCTIONNANE_URL + "AddBankCard" + BASE_usergid_URL;
    public static final String pwdlogin = BASE_FUNCTIONNANE_URL + "pwdlogin" + BASE_usergid_URL;

    public static final String SMSCodeGet = BASE_FUNCTIONNANE_URL + "SMSCodeGet" + BASE_usergid_URL;
    public static final String modifypwd = BASE_FUNCTIONNANE_URL + "modifypwd" + BASE_usergid_URL;
    public static final String AddClass = BASE_FUNCTIONNANE_URL + "AddClass" + BASE_usergid_URL;
    public static final String TPGet = BASE_FUNCTIONNANE_URL + "TPGet" + BASE_usergid_URL;
    /**
     * Second prefix, used in this class only by postimg, postimglist and upimglist at the end. It
     * sits under "ajax/" and names a different handler file than the shared prefix.
     */
    public static final String BASE_IMG_URL = "ajax/api.ashx?apiname=";
    public static final String UnitInfo = BASE_FUNCTIONNANE_URL + "UnitInfo" + BASE_usergid_URL;
    public static final String UserWordDubGet = BASE_FUNCTIONNANE_URL + "UserWordDubGet" + BASE_usergid_URL;
    public static final String DialogRoleGet = BASE_FUNCTIONNANE_URL + "DialogRoleGet" + BASE_usergid_URL;
    public static final String UserDialogDubGet = BASE_FUNCTIONNANE_URL + "UserDialogDubGet" + BASE_usergid_URL;
    public static final String GetClassList = BASE_FUNCTIONNANE_URL + "GetClassList" + BASE_usergid_URL;
    public static final String DialogDubAdd = BASE_FUNCTIONNANE_URL + "DialogDubAdd" + BASE_usergid_URL;
    public static final String BuyUnit = BASE_FUNCTIONNANE_URL + "BuyUnit" + BASE_usergid_URL;
    public static final String BuyRMB = BASE_FUNCTIONNANE_URL + "BuyRMB" + BASE_usergid_URL;
    public static final String UnitUser = BASE_FUNCTIONNANE_URL + "UnitUser" + BASE_usergid_URL;
    public static final String DZAdd = BASE_FUNCTIONNANE_URL + "DZAdd" + BASE_usergid_URL;
    public static final String getrenwu = BASE_FUNCTIONNANE_URL + "getrenwu" + BASE_usergid_URL;
    public static final String ddmulu = BASE_FUNCTIONNANE_URL + "ddmulu" + BASE_usergid_URL;
    public static final String TeacherGet = BASE_FUNCTIONNANE_URL + "TeacherGet" + BASE_usergid_URL;
    public static final String GradeGet = BASE_FUNCTIONNANE_URL + "GradeGet" + BASE_usergid_URL;

    public static final String GetStudentByClass = BASE_FUNCTIONNANE_URL + "GetStudentByClass" + BASE_usergid_URL;


    public static final String UnitGet = BASE_FUNCTIONNANE_URL + "UnitGet" + BASE_usergid_URL;
    //检查新版本
    public static final String Upgrade = BASE_FUNCTIONNANE_URL + "Upgrade" + BASE_usergid_URL;
    public static final String TP = BASE_FUNCTIONNANE_URL + "TP" + BASE_usergid_URL;
    public static final String DubGet = BASE_FUNCTIONNANE_URL + "DubGet" + BASE_usergid_URL;
    public static final String DubListGet = BASE_FUNCTIONNANE_URL + "DubListGet" + BASE_usergid_URL;
    public static final String DialogListGet = BASE_FUNCTIONNANE_URL + "DialogListGet" + BASE_usergid_URL;
    public static final String all = BASE_FUNCTIONNANE_URL + "all" + BASE_usergid_URL;
    public static final String JobView = BASE_FUNCTIONNANE_URL + "JobView" + BASE_usergid_URL;
    public static final String APPStart = BASE_FUNCTIONNANE_URL + "APPStart" + BASE_usergid_URL;
    public static final String RMBPWDUp = BASE_FUNCTIONNANE_URL + "RMBPWDUp" + BASE_usergid_URL;
    public static final String PushAdd = BASE_FUNCTIONNANE_URL + "PushAdd" + BASE_usergid_URL;
    public static final String GetBankCardList = BASE_FUNCTIONNANE_URL + "GetBankCardList" + BASE_usergid_URL;
    public static final String OrderAdd = BASE_FUNCTIONNANE_URL + "OrderAdd" + BASE_usergid_URL;
    public static final String FeedBackGet = BASE_FUNCTIONNANE_URL + "FeedBackGet" + BASE_usergid_URL;
    public static final String FeedBackAdd = BASE_FUNCTIONNANE_URL + "FeedBackAdd" + BASE_usergid_URL;
    public static final String OpenUnit = BASE_FUNCTIONNANE_URL + "OpenUnit" + BASE_usergid_URL;
    public static final String TRMBGet = BASE_FUNCTIONNANE_URL + "TRMBGet" + BASE_usergid_URL;
    public static final String TUserGet = BASE_FUNCTIONNANE_URL + "TUserGet" + BASE_usergid_URL;
    public static final String PushDel = BASE_FUNCTIONNANE_URL + "PushDel" + BASE_usergid_URL;
    public static final String UserDubGet = BASE_FUNCTIONNANE_URL + "UserDubGet" + BASE_usergid_URL;
    public static final String RMBPWDGet = BASE_FUNCTIONNANE_URL + "RMBPWDGet" + BASE_usergid_URL;
    public static final String WithdrawCash = BASE_FUNCTIONNANE_URL + "WithdrawCash" + BASE_usergid_URL;
    public static final String ProductGet = BASE_FUNCTIONNANE_URL + "ProductGet" + BASE_usergid_URL;
    public static final String TeacherUp = BASE_FUNCTIONNANE_URL + "TeacherUp" + BASE_usergid_URL;
    public static final String BankUp = BASE_FUNCTIONNANE_URL + "BankUp" + BASE_usergid_URL;
    public static final String TeacherAdd = BASE_FUNCTIONNANE_URL + "TeacherAdd" + BASE_usergid_URL;
    public static final String TeacherPWDUp = BASE_FUNCTIONNANE_URL + "TeacherPWDUp" + BASE_usergid_URL;
    public static final String AutoDub = BASE_FUNCTIONNANE_URL + "AutoDub" + BASE_usergid_URL;


    public static final String addtiwen = BASE_FUNCTIONNANE_URL + "addtiwen" + BASE_usergid_URL;
    public static final String addtwhf = BASE_FUNCTIONNANE_URL + "addtwhf" + BASE_usergid_URL;

    public static final String getyerynjkm = BASE_FUNCTIONNANE_URL + "getyerynjkm" + BASE_usergid_URL;

    public static final String getyhq = BASE_FUNCTIONNANE_URL + "getyhq" + BASE_usergid_URL;
    public static final String checkquanhao = BASE_FUNCTIONNANE_URL + "checkquanhao" + BASE_usergid_URL;

    public static final String fenxiang = BASE_FUNCTIONNANE_URL + "fenxiang" + BASE_usergid_URL;
    public static final String gethyplsp = BASE_FUNCTIONNANE_URL + "gethyplsp" + BASE_usergid_URL;
    public static final String addcomment = BASE_FUNCTIONNANE_URL + "addcomment" + BASE_usergid_URL;
    public static final String TeacherApply = BASE_FUNCTIONNANE_URL + "TeacherApply" + BASE_usergid_URL;
    public static final String TeacherToChat = BASE_FUNCTIONNANE_URL + "TeacherToChat" + BASE_usergid_URL;
    public static final String TeacherLogin = BASE_FUNCTIONNANE_URL + "TeacherLogin" + BASE_usergid_URL;

    /**
     * Unlike the endpoint constants, this call to String.format is computed when the class is
     * initialised instead of being inlined. The %s becomes "uploadfiles/shipin/", so the result
     * ends in a slash and a caller appends only a file name. The next two lines differ only in the
     * folder.
     */
    public static final String book_img_url = String.format("http://app.tutor.example/tapi.ashx//%s", "uploadfiles" + "/shipin/");//书籍图片
    public static final String book_tea_img_url = String.format("http://app.tutor.example/tapi.ashx//%s", "uploadfiles" + "/laoshi/");//老师头像
    public static final String book_banner_img_url = String.format("http://app.tutor.example/tapi.ashx//%s", "uploadfiles" + "/ggao/");//横幅图片

    /**
     * Absolute page addresses: unlike the endpoints above, they already carry a scheme and a host.
     */
    public static final String agreement_info_url = "http://ing.tutor.example/teaxy.html";
    public static final String share_down_url = "http://ing.tutor.example/xiazai.html?app=ing";
    /**
     * This one ends in "tgid=", so a value has to be appended; the bare constant sends an empty
     * parameter.
     */
    public static final String share_down_url_url = "http://ing.tutor.example/sharecode.aspx?tgid=";


    /**
     * Same shape as the endpoints, for example "ajax/api.ashx?apiname=postimg&usergid=", with the
     * user id still to be appended.
     */
    public static final String postimg = BASE_IMG_URL + "postimg" + BASE_usergid_URL;
    public static final String postimglist = BASE_IMG_URL + "postimglist" + BASE_usergid_URL;
    public static final String upimglist = BASE_IMG_URL + "upimglist" + BASE_usergid_URL;
}
