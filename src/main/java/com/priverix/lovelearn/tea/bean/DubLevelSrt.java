/*
 * Subtitle line record that can nest further DubLevelSrt entries in DubUserList. parseSrt turns
 * the string timestamps into the millisecond fields, and getTimeLen reads only those fields. So
 * parseSrt must run on a list before durations mean anything; until then both fields are 0 and
 * getTimeLen returns 0.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DubLevelSrt implements Serializable {


	private static final long serialVersionUID = 1L;
	public String gid,url,drgid,picture,path,nickname;
	public List<DubLevelSrt> DubUserList= new ArrayList<DubLevelSrt>();
	
	/**字幕，时间戳格式：小时:分钟:秒.毫秒**/
	//开始时间，格式：小时:分钟:秒.毫秒
	public String start_time;
	//结束时间，格式：小时:分钟:秒.毫秒
	public String end_time;
	//序号
	public Integer sort;
	
	//--------------英文字幕
	public String en_caption;
	
	//--------------中文字幕
	public String cn_caption;
	
	// -----------是否被选中
	public boolean isSeleted = false;


	//开始时间，毫秒
	private int beginTime;
	//结束时间，毫秒
	private int endTime;
	
	public int getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	
	//当前这句话的时长
	private int timeLen;
	
	//计算当前这句话的时长
	public int getTimeLen() {
		// Returns 0 instead of a negative length when times are unset or reversed, e.g. begin 5000
		// and end 3000 give 0, while begin 3000 and end 5000 give 2000.
		if(beginTime<0||endTime<=0||endTime<beginTime){
			return 0;
		}
		timeLen = endTime-beginTime;
		return timeLen;
	}
	
	//==============字符解析
	public static List<DubLevelSrt> parseSrt(List<DubLevelSrt> srtList){
		
		// Updates each entry in place and returns the same list; one malformed timestamp throws
		// and stops the loop part way.
		for (int i = 0; i < srtList.size(); i++) {
			DubLevelSrt e = srtList.get(i);
			e.setBeginTime(getTime(e.start_time));
			e.setEndTime(getTime(e.end_time));
		}
		
		return srtList;
	}
	
	
public static int getTime(String timeTotime) {
		
		// Reads fixed positions HH:MM:SS.mmm; a null, short or non-numeric string throws. Example
		// "00:01:02.500" gives (0*3600+1*60+2)*1000+500 = 62500, but "00:01:02.5" adds only 5.
		int begin_hour = Integer.parseInt(timeTotime.substring(0,2));
		int begin_mintue = Integer.parseInt(timeTotime.substring(3,5));
		int begin_scend = Integer.parseInt(timeTotime.substring(6,8));
		int millis = Integer.parseInt(timeTotime.substring(9,timeTotime.length()));
		
		return (begin_hour*3600+begin_mintue*60+begin_scend)*1000+millis;
	}
}
