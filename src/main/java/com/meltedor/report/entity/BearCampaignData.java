/*
 * Holds campaign dates, a publish day count and URL strings; each string starts empty and the
 * count starts at zero.
 */
package com.meltedor.report.entity;

public class BearCampaignData {

	public String startDate = "";
	public String endDate = "";
	public String publishDate = "";
	public int publishDayCount = 0;
	public String campaignRouteLink="";
	public String campaignPublishRouteLink="";
	public String iconURL = "";
	public String campaignURL = "";
	public String publishURL = "";

}
