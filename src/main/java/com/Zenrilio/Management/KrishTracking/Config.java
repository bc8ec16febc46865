/*
 * Holds shared static strings: short key names and HTTP endpoint templates for the tracking
 * server's JSON API, which other classes read directly. Most templates call one script whose opr
 * parameter selects the operation, and angle-bracket tokens such as <mid>, <did> and <startdt>
 * mark the query values a request needs. Two fields take their values from other classes when
 * Config is first initialized.
 */
package com.Zenrilio.Management.KrishTracking;

public class Config
{	
	/**
	 * Reads SystemParameters.ManagerId once, when Config is initialized; a later change to
	 * ManagerId is not seen here, though this non-final field can itself be reassigned.
	 */
	public static String MID = SystemParameters.ManagerId; 
	public static String END_TIME_PREFERENCE = ""; 
	/**
	 * Not a compile-time constant, because its initializer reads LoginActivity.userid; it holds
	 * whatever userid was when Config was first initialized and, being final, never follows a
	 * later login.
	 */
	public final static String USER_NAME_EDIT_TEXT_PREFERENCE = LoginActivity.userid;

	/**
	 * Unlike MID and USER_NAME_EDIT_TEXT_PREFERENCE, these keys are literals and do not depend on
	 * initialization order.
	 */
	public static final String DEMO_EMAIL_PREFERENCE = "demo_email";
	public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
	public static final String LIVE_REFRESH_PREFRENCE = "ref_sec";
	public static final String MOBILE_PREFERENCE = "mobile_gcm";
	public static final String GCM_MOBILE_PREFERENCE = "gcmmob";

	public static final String DEMO_USERNAME_PREFERENCE = "demo_username";
	public static final String DEMO_MOBILE_PREFERENCE = "demo_mobile";
	public static final String LOGIN_STATUS_PREFRENCE = "login_status";
	static final String EXTRA_MESSAGE = "message";
	public static final String DID_FORVIEWMAP_PREF = "did_viewmap";
	public static final String DNAME_FORVIEWMAP_PREF = "dname_viewmap";
	
	// API endpoints
	static final String device_list = "http://fleet-server.example/getandrojsonapi.jsp?opr=getVehileByMidnew&mid=<mid>";
	/**
	 * The endpoint templates are package-private, so only classes in this package can read them;
	 * this one differs from device_list only in its opr value.
	 */
	static final String device_vehiclelist = "http://fleet-server.example/getandrojsonapi.jsp?opr=getdevicelistByMid&mid=<mid>";
	/**
	 * The page number is fixed at 1 in the string, so this template always requests the first
	 * page.
	 */
	static final String alarm_list = "http://fleet-server.example/getandrojsonapi.jsp?opr=getalertlistbymid&mid=<mid>&pageno=1";
	static final String poi_list = "http://fleet-server.example/getandrojsonapi.jsp?opr=getpoilistByMid&mid=<mid>";
	/**
	 * Per-device templates take <did> instead of <mid>.
	 */
	static final String livetracking = "http://fleet-server.example/getandrojsonapi.jsp?opr=getlastVehiledetailByDid&did=<did>";
	
	static final String single_device = "http://fleet-server.example/getandrojsonapi.jsp?opr=getVehileByDidnew&did=<did>";
	
	/**
	 * playback takes a start and end date pair, while playback_plot takes a single <date>.
	 */
	static final String playback = "http://fleet-server.example/getandrojsonapi.jsp?opr=getplaybackbytime&did=<did>&sdate=<startdate>&edate=<enddate>";
	static final String playback_plot = "http://fleet-server.example/getandrojsonapi.jsp?opr=getplayback&did=<did>&date=<date>";
	static final String smscommand = "http://fleet-server.example/getandrojsonapi.jsp?opr=getdevicecommandlistbymid&mid=<mid>";
	
	/**
	 * These four share one operation and differ only in the status value: stop, ideal, dead and
	 * moving.
	 */
	static final String stop_car_list = "http://fleet-server.example/getandrojsonapi.jsp?opr=getVehicleByStatusnew&mid=<mid>&status=stop";
	static final String ideal_car_list = "http://fleet-server.example/getandrojsonapi.jsp?opr=getVehicleByStatusnew&mid=<mid>&status=ideal";
	static final String dead_car_list = "http://fleet-server.example/getandrojsonapi.jsp?opr=getVehicleByStatusnew&mid=<mid>&status=dead";
	static final String moving_car_list = "http://fleet-server.example/getandrojsonapi.jsp?opr=getVehicleByStatusnew&mid=<mid>&status=moving";

	static final String vehiclelist_status = "http://fleet-server.example/getandrojsonapi.jsp?opr=getstatus&mid=<mid>";
	static final String fleet_summary_report = "http://fleet-server.example/getandrojsonapi.jsp?opr=fleetsummaryreport&did=<did>&fromdate=<startdt>&todate=<enddt>";
	/**
	 * The <type> token fills the ioreport parameter.
	 */
	static final String input_history_report = "http://fleet-server.example/getandrojsonapi.jsp?opr=ignitionreport&did=<did>&fromdate=<startdt>&todate=<enddt>&ioreport=<type>";
	
	/**
	 * Besides the date range it needs <minstop> and <locby>, the latter filling the bypoi
	 * parameter.
	 */
	static final String stoppage_report = "http://fleet-server.example/getandrojsonapi.jsp?opr=stoppagereport&did=<did>&fromdate=<startdt>&todate=<enddt>&minstop=<minstop>&bypoi=<locby>";
	/**
	 * This and the next four templates call getjson.jsp rather than getandrojsonapi.jsp; this one
	 * has its date range written into the string, whereas distance_monthly_report takes <startdt>
	 * and <enddt>.
	 */
	static final String travel_distance_report = "http://fleet-server.example/getjson.jsp?opr=getmonthlydist&did=<did>&sdate=2015-06-01&edate=2015-06-31";
	static final String distance_monthly_report = "http://fleet-server.example/getjson.jsp?opr=getmonthlydist&did=<did>&sdate=<startdt>&edate=<enddt>";
	/**
	 * The yearly variants take a single <year> instead of a date range.
	 */
	static final String distance_yearly_report = "http://fleet-server.example/getjson.jsp?opr=getyearlydistantreport&did=<did>&year=<year>";
	static final String idle_monthly_report = "http://fleet-server.example/getjson.jsp?opr=getmonthlyidealreport&did=<did>&sdate=<startdt>&edate=<enddt>";
	static final String idle_yearly_report = "http://fleet-server.example/getjson.jsp?opr=getyearlyidealreport&did=<did>&year=<year>";
	static final String cameraimages_list = "http://fleet-server.example/getandrojsonapi.jsp?opr=getImagedata&date=<dt>&did=<did>";
	static final String speedwise_distance_report = "http://fleet-server.example/getandrojsonapi.jsp?opr=getspeedwisesummaryReport&did=<did>&fromdate=<startdt>&todate=<enddt>";
	/**
	 * The only template needing both <mid> and <did>, plus <poi> and <distance> for the poiname
	 * and km parameters.
	 */
	static final String poi_history_report = "http://fleet-server.example/getandrojsonapi.jsp?opr=poihistoryreport&did=<did>&mid=<mid>&sdate=<startdt>&edate=<enddt>&poiname=<poi>&km=<distance>";
	

}
