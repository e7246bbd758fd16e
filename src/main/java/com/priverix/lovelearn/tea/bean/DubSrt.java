/*
 * Dubbing dialogue line serialized with fastjson. Fields marked serialize=false are left out of
 * the JSON output, including url, the millisecond times, the DubUser, playback state and lengths.
 * parseSrt fills beginTime and endTime from the string timestamps, and getTimeLen depends on that
 * having run. getRecordFilePath derives a per-line mp3 path from gid and never reads the
 * recordFilePath field.
 */
package com.priverix.lovelearn.tea.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.priverix.lovelearn.tea.ui.dub.DubFilePathUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/***配音对话**/
public class DubSrt implements Serializable {


	private static final long serialVersionUID = 1L;

	public String gid, dlgid,drgid;

	@JSONField(serialize=false)
	public String url;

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


	//开始时间，毫秒
	@JSONField(serialize=false)
	private int beginTime;
	//结束时间，毫秒
	@JSONField(serialize=false)
	private int endTime;
	
	@JSONField(serialize=false)
	public int timeRecordLen;

	/**
	 *  参与配音的角色对象
	 *  **/
	@JSONField(serialize=false)
	public DubUser mDubUser;

	@JSONField(serialize=false)
	public boolean isPlay = false;
	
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
	
	//合成的录音文件路径
	@JSONField(serialize=false)
	private String recordFilePath;
	
	/**
	 * Builds the path from the dub directory and gid.hashCode(), so the same gid always yields the
	 * same file name. A null gid throws NullPointerException.
	 */
	public String getRecordFilePath() {
		return new StringBuilder().append(DubFilePathUtils.getDubPath()).append(File.separator).append(gid.hashCode()).append(".mp3").toString();
	}
	
	//当前这句话的时长
	@JSONField(serialize=false)
	private int timeLen;
	
	//计算当前这句话的时长
	public int getTimeLen() {
		// Returns 0 when the times are unset or reversed, e.g. after parsing "00:00:01.000" to
		// "00:00:03.500" the length is 3500 - 1000 = 2500.
		if(beginTime<0||endTime<=0||endTime<beginTime){
			return 0;
		}
		timeLen = endTime-beginTime;
		return timeLen;
	}
	
	@JSONField(serialize=false)
	private int totalDataLen =0;
	
	@JSONField(serialize=false)
	private int recordDataLen =0;
	
	
	
	//==============字符解析
	public static List<DubSrt> parseSrt(List<DubSrt> srtList){
		
		// Mutates each entry in place and returns the same list; parseSrt must precede getTimeLen
		// for real lengths.
		for (int i = 0; i < srtList.size(); i++) {
			DubSrt e = srtList.get(i);
			e.setBeginTime(getTime(e.start_time));
			e.setEndTime(getTime(e.end_time));
		}
		
		return srtList;
	}
	
	
public static int getTime(String timeTotime) {
		
		// Fixed positions HH:MM:SS.mmm; "00:00:10.250" gives 10*1000+250 = 10250, while null,
		// short or non-numeric input throws.
		int begin_hour = Integer.parseInt(timeTotime.substring(0,2));
		int begin_mintue = Integer.parseInt(timeTotime.substring(3,5));
		int begin_scend = Integer.parseInt(timeTotime.substring(6,8));
		int millis = Integer.parseInt(timeTotime.substring(9,timeTotime.length()));
		
		return (begin_hour*3600+begin_mintue*60+begin_scend)*1000+millis;
	}
}
