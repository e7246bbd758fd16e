/*
 * A serializable user record holding profile, class, bank, balance and progress fields as public
 * members, with no behaviour of its own.
 */
package net.ixvetor.app.bean;

import java.io.Serializable;

/**
 * 用户信息实体类
 * 
 */
public class LLUser implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as the field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String loginid;
	public String mobile;
	public String nickname;
	public String picture;
	public String name;
	public String grade;
	public String sex;
	public String gid;// 班级id
	public String tgid;// 老师工号
	public String cash;
	public String date_birth;
	public String bankName;
	public String bankStatus;
	public String bankUserName;
	public String cardNo;
	public String addtime;
	public String rmbpwd;
	public String qx;
	public int level;
	public String ClassName;
	public String ClassCode;
	public String address;
	public String ClassLevel;
	public String ClassImage;
	public String bank;

	public float percent;
	public int level0;
	public int level1;
	/**
	 * Distinct from the String field grade because Java names are case-sensitive; bank_name and
	 * bankName, and card_no and cardNo, are likewise separate pairs.
	 */
	public int Grade;
	public int StudentNum;// 班级人数
	public int SumitNum;// 已提交人数

	public int NoSubmit;// 未提交人数
	public int nowvalue;
	public String unit_name;
	public int upnum;
	public String signature;
	public String t_age;
	public float expper;
	public int rmb;
	public String bank_name;
	public String bank_status;
	public String card_no;
}
