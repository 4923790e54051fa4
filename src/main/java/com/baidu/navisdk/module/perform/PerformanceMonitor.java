/*
 * Records named points in time on the SystemClock.elapsedRealtime scale into a shared static map,
 * and adds every mark to a static list of log entries. markTime and markEnd feed both of these
 * through recordTimeInternal. markEnd also stores the span since the matching start under a
 * "cost_" key. scheduleLogReport replaces any pending report task and submits a new one delayed by
 * 10 seconds. When the task runs, it writes the raw entries and then the durations for one
 * scenario code into the buffer for that code. Every derived duration is a difference of stored
 * marks, and a key that was never marked reads as 0.
 */
package com.baidu.navisdk.module.perform;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanSession;
import com.baidu.navisdk.comapi.routeplan.v2.RouteRequest;
import com.baidu.navisdk.util.worker.MainThreadTask;
import com.baidu.navisdk.util.worker.TaskOptions;
import com.baidu.navisdk.util.worker.TaskScheduler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 性能监控。 使用方法：
 * 
 * PerformanceMonitor.getInstance().markTime(string)///打时间戳
 * PerformanceMonitor.getInstance().scheduleLogReport(type, routeNodes)//性能打印
 * 
 * 其中type取值为：1:routepoi进导航，2:routeplan进导航，4:openapi进导航
 * 
 */
public class PerformanceMonitor {

	/**
	 * Formats each LogEntry's wall-clock timestamp down to milliseconds; the single instance is
	 * shared by every LogEntry.toString call.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	/**
	 * Maps a key to an elapsedRealtime in milliseconds, except "cost_" keys written by markEnd,
	 * which hold a duration instead; the report formulas read it only through getTime.
	 */
	public static Map<String, Long> timeRecords = new HashMap<String, Long>();
	/**
	 * Holds every accepted mark in call order. clearTimes does not empty it, so a report writes
	 * all entries logged so far.
	 */
	public static ArrayList<LogEntry> logEntries = new ArrayList<LogEntry>();
	/**
	 * Holds the elapsedRealtime of the previous interval-logged mark, or -1 before the first one;
	 * it is the base for each entry's gap.
	 */
	public static long lastLogTime = -1;

	private static volatile PerformanceMonitor instance = null;

	private MainThreadTask monitorTask = null;

	/**
	 * Uses double-checked lazy creation. The volatile field makes the constructed instance visible
	 * to threads that skip the lock.
	 */
	public static PerformanceMonitor getInstance() {
		if (instance == null) {
			synchronized (PerformanceMonitor.class) {
				if (instance == null) {
					instance = new PerformanceMonitor();
				}
			}
		}
		return instance;
	}

	/**
	 * Marks the current time without overwriting, so the first mark of a key is kept; a log entry
	 * is still added on every call.
	 */
	public void markTime(String key) {
		markTime(key, SystemClock.elapsedRealtime());
		
	}
	
	/**
	 * The supplied value must come from SystemClock.elapsedRealtime, or the differences against
	 * other marks are meaningless.
	 */
	public void markTime(String key, long elapsedRealtime) {
		recordTimeInternal(key, null, false, elapsedRealtime, true);
	}
	
	public void markEnd(String key) {
		markEnd(key, SystemClock.elapsedRealtime());
	}

	/**
	 * Stores key+"_end" with overwrite on. If the plain key was marked earlier, it also stores the
	 * span under "cost_"+key: a start at 1000 and an end at 1450 give cost_key = 450.
	 */
	public void markEnd(String key, long elapsedRealtime) {
		recordTimeInternal(key + "_end", null, true, elapsedRealtime, true);
		// If there is no start mark, no cost key is written, and readers such as reportInitTimes
		// then get 0 for it.
		if (hasTime(key)) {
			long sTime = getTime(key);
			// The span goes through addLogEntry, so it is logged as its own cost and lastLogTime
			// stays at the "_end" mark.
			recordTimeInternal("cost_" + key, null, true, (elapsedRealtime - sTime), false);
		}
	}
	
	/**
	 * 该方法可以记录某节点的最后一次时间，例如地图首次绘制点可以在每次地图渲染时调用，最后一次会覆盖前面的时间
	 */
	public void markTimeOverwrite(String key) {
		// Override on means the newest call wins. Repeated calls, such as one per render, leave
		// the time of the last call.
		markTime(key, true);
	}

	public void markTime(String key, boolean override) {
		markTime(key, null, override);
	}

	/**
	 * extInfo only decorates the log entry; timeRecords stores just the timestamp.
	 */
	public void markTime(String key, String extInfo, boolean override) {
		
		long eTime = SystemClock.elapsedRealtime();
		recordTimeInternal(key, extInfo, override, eTime, true);
		
		
	}

	/**
	 * Shared path for every mark. With recordLog true, the entry's cost is the gap since the
	 * previous mark; with it false, eTime is taken as a ready-made duration.
	 */
	private void recordTimeInternal(String key, String extInfo, boolean override, long eTime, boolean recordLog) {
		// Null or empty keys are dropped entirely, with no log entry and no stored time.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (recordLog) {
			addLogEntryWithInterval(key, extInfo, override, eTime);
		} else {
			addLogEntry(key, extInfo, override, eTime);
		}
		// 如果覆盖、或者不覆盖时又没有这个key时，才记录时间戳
		if (override || !timeRecords.containsKey(key)) {
			timeRecords.put(key, eTime);
		}
	}

	// 直接记录传入的耗时
	private void addLogEntry(String key, String extInfo, boolean override, long costTime) {
		LogEntry info = new LogEntry();
		info.key = key;
		info.extInfo = extInfo;
		info.timestamp = System.currentTimeMillis();
		info.costTime = costTime;
		info.override = override;
		logEntries.add(info);
	}
	
	private void addLogEntryWithInterval(String key, String extInfo, boolean override, long eTime) {
		LogEntry info = new LogEntry();
		info.key = key;
		info.extInfo = extInfo;
		info.timestamp = System.currentTimeMillis();
		// The gap runs across keys, not per key. The first mark ever logs 0; a previous mark at
		// 2000 and this one at 2350 log 350.
		info.costTime = (lastLogTime == -1) ? 0 : (eTime - lastLogTime);
		info.override = override;
		logEntries.add(info);
		// This moves even when the map keeps an older value for the key, so the next gap is
		// measured from this call.
		lastLogTime = eTime;
	}

	/**
	 * Returns 0 for a null key, an unknown key or a stored null. A difference with a missing start
	 * therefore equals the raw end time, and a missing end gives the start negated.
	 */
	public static long getTime(String itemKey) {
		if (itemKey != null && timeRecords.containsKey(itemKey)) {
			Long time = timeRecords.get(itemKey);
			return time == null ? 0 : time;
		} else {
			return 0;
		}
	}

	public static boolean hasTime(String key) {
		return timeRecords.containsKey(key);
	}

	/**
	 * Only the timestamp map is cleared; logEntries and lastLogTime keep their contents.
	 */
	public void clearTimes() {
		timeRecords.clear();
	}

	public void scheduleLogReport(final int type, final String routeNodes) {
		// Cancelling the pending task means several calls within the delay lead to one report, for
		// the last type given.
		if (monitorTask != null) {
			TaskScheduler.getInstance().cancelTask(monitorTask, false);
		}
		monitorTask = new MainThreadTask("BNPerformMonitor", null) {

			@Override
			protected Object execute() {
				// The string returned by executeReport is discarded; only the buffer writes
				// matter.
				executeReport();
				return null;
			}

			protected String executeReport() {
				// Output order: start marker, every log entry, count marker, START line with the
				// route endpoints, the scenario lines, END line, end marker.
				PerformLogBuffer.getLogs(type).add("***start***");
				for (LogEntry log : logEntries) {
					PerformLogBuffer.getLogs(type).add(log.toString());
				}

				// The endpoint names are read from the current route-plan session when the task
				// runs, not when it is scheduled; both are empty when there is no session or
				// request.
				RoutePlanSession session = BNRoutePlaner.getInstance().getCurrentSession();
				RouteRequest req = session == null ? null : session.getRequest();


				String startPOI = req == null ? "" : req.startNode.mName;
				String endPOI = req == null ? "" : req.endNode.mName;

				PerformLogBuffer.getLogs(type).add("===count===");

				PerformLogBuffer.getLogs(type).add("[R" + type+"][START][" + startPOI + "," + endPOI + "]");
				reportByType(type);
				PerformLogBuffer.getLogs(type).add("[R" + type+"][END][" + startPOI + "," + endPOI + "]");

				PerformLogBuffer.getLogs(type).add("***end***");
				return null;
			}

		};

		// Marks recorded during the 10 * 1000 ms delay are still included, because the entries and
		// times are read only when the task executes.
		TaskScheduler.getInstance().submitNormalTaskDelay(monitorTask, new TaskOptions(102, 0), 10 * 1000);
	}


	/**
	 * 按进导航类型打印详细性能数据
	 */
	private static void reportByType(int type) {

		// Codes 1, 2 and 4 to 10 have formulas; any other code writes only the raw dump and
		// markers.
		switch (type) {
			case 1:		//poi->navi
				reportPoiToNavi(type);
				break;
			case 2:		//route->navi
				reportRouteToNavi(type);
				break;
			case 4:		//openapi->navi
				reportOpenApiToNavi(type);
				break;
			case 5:
				reportOpenApiToRoute(type);
				break;
			case 6:
				reportSearchToRoute(type);
				break;
			case 7:
				reportPoiDetailToRoute(type);
				break;
			case 8:		//quit navi -> Poi
				reportNaviQuitToPoi(type);
				break;
			case 9:		//quit navi -> Route
				reportNaviQuitToRoute(type);
				break;
			case 10:	//quit navi -> home
				reportNaviQuitToHome(type);
				break;

			default:
				break;
		}

	}
	/**
	 * POI detail page to route page. The engine lines come first, then the phases, each measured
	 * from the POI-to-route click mark.
	 */
	private static void reportPoiDetailToRoute(int type) {
		reportEngineTimes(type);

		long pdpPageDestroyDiffTime = getTime("map_poi_detail_page_destroy") - getTime("map_poi_to_rr_click");//poi页面销毁
		long pdpOnePieceDiffTime = getTime("route_result_part_success") - getTime("map_poi_to_rr_click");//poi也一片成功
		// The total ends at whichever is later, the first partial route result or the base-map
		// finish: part success at 5200, base map at 5600 and the click at 4000 give 1600.
		long pdpRouteTotalTime = Math.max(getTime("route_result_part_success"), getBaseMapFinishTime(type)) - getTime("map_poi_to_rr_click");//poi到驾车页总耗时
		long rrPageCreateDiffTime = getTime("route_result_page_show_complete") - getTime("route_result_page_create");//驾车页创建到动画结束
		// The 3-tab time starts where the page creation-and-animation span ends, at show_complete.
		long rr3TabDiffTime = getTime("route_result_3_tab_success") - getTime("route_result_page_show_complete");


		String pdpPageDestroyTimeStr = "[R" + type + "]进驾车页页面销毁耗时：" + pdpPageDestroyDiffTime;
		String rrPageCreateTimeStr = "[R" + type + "]驾车页创建及动画耗时：" + rrPageCreateDiffTime;
		String with3TabTimeStr = "[R" + type + "]驾车页3tab耗时：" + rr3TabDiffTime;
		String rrOnePieceTimeStr = "[R" + type + "]驾车页一片总耗时：" + pdpOnePieceDiffTime;
		String pdpRouteTotalTimeStr = "[R" + type + "]POI详情页进驾车页总耗时：" + pdpRouteTotalTime;

		PerformLogBuffer.getLogs(type).add(pdpPageDestroyTimeStr);
		PerformLogBuffer.getLogs(type).add(rrPageCreateTimeStr);
		PerformLogBuffer.getLogs(type).add(with3TabTimeStr);
		PerformLogBuffer.getLogs(type).add(pdpRouteTotalTimeStr);
	}
	/**
	 * Search page to route page, using the formulas of the POI detail variant but starting from
	 * the search-page click mark.
	 */
	private static void reportSearchToRoute(int type) {
		reportEngineTimes(type);

		long pdpPageDestroyDiffTime = getTime("map_route_search_page_destroy") - getTime("map_route_search_page_click");//搜索页页面销毁耗时
		long pdpOnePieceDiffTime = getTime("route_result_part_success") - getTime("map_route_search_page_click");//搜索页一片成功
		long pdpRouteTotalTime = Math.max(getTime("route_result_part_success"), getBaseMapFinishTime(type)) - getTime("map_route_search_page_click");//搜索到驾车页总耗时
		long rrPageCreateDiffTime = getTime("route_result_page_show_complete") - getTime("route_result_page_create");//驾车页创建到动画结束
		long rr3TabDiffTime = getTime("route_result_3_tab_success") - getTime("route_result_page_show_complete");


		String pdpPageDestroyTimeStr = "[R" + type + "]进驾车页页面销毁耗时：" + pdpPageDestroyDiffTime;
		String rrPageCreateTimeStr = "[R" + type + "]驾车页创建及动画耗时：" + rrPageCreateDiffTime;
		String with3TabTimeStr = "[R" + type + "]驾车页3tab耗时：" + rr3TabDiffTime;
		String rrOnePieceTimeStr = "[R" + type + "]驾车页一片总耗时：" + pdpOnePieceDiffTime;
		String pdpRouteTotalTimeStr = "[R" + type + "]搜索进驾车页总耗时：" + pdpRouteTotalTime;

		PerformLogBuffer.getLogs(type).add(pdpPageDestroyTimeStr);
		PerformLogBuffer.getLogs(type).add(rrPageCreateTimeStr);
		PerformLogBuffer.getLogs(type).add(with3TabTimeStr);
		PerformLogBuffer.getLogs(type).add(pdpRouteTotalTimeStr);
	}
	/**
	 * OpenAPI to route page. It adds the init lines, and its total runs from app_start_time, so it
	 * includes app startup.
	 */
	private static void reportOpenApiToRoute(int type) {
		reportInitTimes(type);
		reportEngineTimes(type);

		long apiRoutePageCreateDiffTime = getTime("route_result_page_show_complete") - getTime("route_result_page_create");//驾车页创建到动画结束
		long apiRouteWith3TabDiffTime = getTime("route_result_3_tab_success") - getTime("route_result_page_show_complete");//驾车页3tab成功
		long apiRoutePagePartSuccessDiffTime = getTime("route_result_part_success") - getTime("route_result_page_create");//驾车页一片成功
		// Example: part success at 8000, base-map finish at 7500 and app start at 1000 give 7000.
		long opApiTotalTime = Math.max(getTime("route_result_part_success"), getBaseMapFinishTime(type)) - getTime("app_start_time");//openapi总耗时


		String rrPageCreateTimeStr = "[R" + type + "]驾车页创建及动画耗时：" + apiRoutePageCreateDiffTime;
		String with3TabTimeStr = "[R" + type + "]驾车页3tab耗时：" + apiRouteWith3TabDiffTime;
		String rrOnePieceTimeStr = "[R" + type + "]驾车页一片总耗时：" + apiRoutePagePartSuccessDiffTime;
		String opApiTotalTimeStr = "[R" + type + "]OpenApi进驾车页总耗时：" + opApiTotalTime;

		PerformLogBuffer.getLogs(type).add(rrPageCreateTimeStr);
		PerformLogBuffer.getLogs(type).add(with3TabTimeStr);
		PerformLogBuffer.getLogs(type).add(rrOnePieceTimeStr);

		PerformLogBuffer.getLogs(type).add(rrPageCreateTimeStr);
		PerformLogBuffer.getLogs(type).add(opApiTotalTimeStr);

	}
	/**
	 * OpenAPI to navigation. Its total ends at the real start of guidance and, unlike the POI and
	 * route variants, does not wait for the base-map finish.
	 */
	private static void reportOpenApiToNavi(int type) {

		reportInitTimes(type);
		reportEngineTimes(type);

		//openapi进导航
		long openApitotalTime = getTime("sdk_routeguide_start_nav_really") - getTime("app_start_time");//openapi总耗时
		// The phases chain create_view, resume_end, refresh_firstinfo and start_nav_really, so the
		// three differences add up to the span from view creation to guidance start.
		long openApiNaviPageCreateDiffTime = getTime("pro_navi_page_resume_end") - getTime("navi_page_create_view");//导航页创建
		long openApiNaviFirstInfoDiffTime = getTime("sdk_routeguide_refresh_firstinfo") - getTime("pro_navi_page_resume_end");//导航页诱导展示
		long openApiuiRefreshEndDiffTime = getTime("sdk_routeguide_start_nav_really") - getTime("sdk_routeguide_refresh_firstinfo");//导航页UI刷新完成


		String opApiNaviPageCreateStr = "[R" + type + "]导航页创建耗时：" + openApiNaviPageCreateDiffTime;
		String opApiNaviFirstinfoStr = "[R" + type + "]导航页诱导展示耗时：" + openApiNaviFirstInfoDiffTime;
		String opApiNaviUIRefreshEndStr = "[R" + type + "]导航页UI刷新完成耗时：" + openApiuiRefreshEndDiffTime;
		String opApiTotalTimeStr = "[R" + type + "]OPENAPI进导航总耗时：" + openApitotalTime;

		PerformLogBuffer.getLogs(type).add(opApiNaviPageCreateStr);
		PerformLogBuffer.getLogs(type).add(opApiNaviFirstinfoStr);
		PerformLogBuffer.getLogs(type).add(opApiNaviUIRefreshEndStr);
		PerformLogBuffer.getLogs(type).add(opApiTotalTimeStr);
	}
	/**
	 * POI detail page to navigation. Page teardown and the total are measured from the POI-to-navi
	 * click mark.
	 */
	private static void reportPoiToNavi(int type) {
		reportEngineTimes(type);

		long pdpPageDestroyDiffTime = getTime("map_poi_detail_page_destroy") - getTime("map_poi_to_navi_click");//poi页面销毁耗时
		long pdpNaviPageCreateDiffTime = getTime("pro_navi_page_resume_end") - getTime("navi_page_create_view");//导航页创建耗时
		long pdpUIFinish = getTime("sdk_routeguide_start_nav_really") - getTime("sdk_routeguide_refresh_firstinfo");//UI总耗时
		long pdpFirstInfo = getTime("sdk_routeguide_refresh_firstinfo") - getTime("pro_navi_page_resume_end");//诱导有效播报耗时
		// The total ends at the later of the guidance start and the base-map finish, so a slow map
		// render lengthens it.
		long pdpTotalDiffTime = Math.max(getTime("sdk_routeguide_start_nav_really"), getBaseMapFinishTime(type)) - getTime("map_poi_to_navi_click");//poi到导航总耗时

		String pdpPageDestroyTimeStr = "[R" + type + "]进导航页面销毁耗时：" + pdpPageDestroyDiffTime;
		String pdpNaviPageCreateDiffTimeStr = "[R" + type + "]导航页创建耗时：" + pdpNaviPageCreateDiffTime;
		String pdpFirstInfoStr = "[R" + type + "]导航页诱导展示耗时：" + pdpFirstInfo;
		String pdpUIFinishStr = "[R" + type + "]导航页UI刷新完成耗时：" + pdpUIFinish;
		String pdpTotalDiffTimeStr = "[R" + type + "]POI详情页进导航总耗时：" + pdpTotalDiffTime;

		PerformLogBuffer.getLogs(type).add(pdpPageDestroyTimeStr);
		PerformLogBuffer.getLogs(type).add(pdpNaviPageCreateDiffTimeStr);
		PerformLogBuffer.getLogs(type).add(pdpFirstInfoStr);
		PerformLogBuffer.getLogs(type).add(pdpUIFinishStr);
		PerformLogBuffer.getLogs(type).add(pdpTotalDiffTimeStr);
	}
	/**
	 * Route page to navigation. Teardown runs from the route page pause to hide completion, and
	 * the total from the route-to-navi click.
	 */
	private static void reportRouteToNavi(int type) {

		reportEngineTimes(type);

		long rpPageDestroyDiffTime = getTime("route_result_page_hide_complete") - getTime("route_result_page_pause");//驾车页页面销毁耗时
		long rpNaviPageCreateDiffTime = getTime("pro_navi_page_resume_end") - getTime("navi_page_create_view");//导航页创建耗时
		long rpUIFinish = getTime("sdk_routeguide_start_nav_really") - getTime("sdk_routeguide_refresh_firstinfo");//UI总耗时
		long rpFirstInfo = getTime("sdk_routeguide_refresh_firstinfo") - getTime("pro_navi_page_resume_end");//诱导有效播报耗时
		long rpTotalDiffTime = Math.max(getTime("sdk_routeguide_start_nav_really"), getBaseMapFinishTime(type)) - getTime("map_rr_to_navi_click");//驾车页到导航总耗时


		String rpPageDestroyTimeStr = "[R" + type + "]进导航页面销毁耗时：" + rpPageDestroyDiffTime;
		String rpNaviPageCreateTimeStr = "[R" + type + "]导航页创建耗时：" + rpNaviPageCreateDiffTime;
		String rpFirstInfoTimeStr = "[R" + type + "]导航页诱导展示耗时：" + rpFirstInfo;
		String rpUIRefreshTimeStr = "[R" + type + "]导航页UI刷新完成耗时：" + rpUIFinish;
		String rpTotalDiffTimeStr = "[R" + type + "]路线页进导航总耗时：" + rpTotalDiffTime;

		PerformLogBuffer.getLogs(type).add(rpPageDestroyTimeStr);
		PerformLogBuffer.getLogs(type).add(rpNaviPageCreateTimeStr);
		PerformLogBuffer.getLogs(type).add(rpFirstInfoTimeStr);
		PerformLogBuffer.getLogs(type).add(rpUIRefreshTimeStr);
		PerformLogBuffer.getLogs(type).add(rpTotalDiffTimeStr);
	}

	/**
	 * 打印与初始化相关的耗时：
	 * 1.地图初始化时间
	 * 2.导航初始化时间
	 * 3.导航引擎初始化时间
	 */
	private static void reportInitTimes(int type){
		// By default map init ends at route page creation; code 4 uses navi_init instead. Codes 4
		// and 5 are the only callers.
		long mapInitTime = getTime("route_result_page_create") - getTime("app_start_time");	//地图初始化时间
		if(type == 4){
			mapInitTime = getTime("navi_init") - getTime("app_start_time");
		}
		// These are the "cost_" spans stored by markEnd, and each reads 0 unless its start was
		// marked first.
		long naviInitTime = getTime("cost_navi_init");
		long naviEngineInitTime = getTime("cost_navi_init_engine");


		String mapInitStr = "[R" + type + "]地图初始化时间：" + mapInitTime;
		String naviInitStr = "[R" + type + "]导航初始化时间：" + naviInitTime;
		String naviEngineInitStr = "[R" + type + "]导航引擎初始化时间：" + naviEngineInitTime;

		PerformLogBuffer.getLogs(type).add(mapInitStr);
		PerformLogBuffer.getLogs(type).add(naviInitStr);
		PerformLogBuffer.getLogs(type).add(naviEngineInitStr);
	}

	/**
	 * 引擎时间打印
	 */
	private static void reportEngineTimes(int type){
		// Spans measured by engine-side marks, next to the upper-layer route-plan cost that
		// markEnd stores for "navi_routeplan_lib".
		long naviRPDiffTime = getTime("rp_post_data_to_na") - getTime("rp_start");
		long naviCarDiffTime = getTime("rp_get_cars_end") - getTime("rp_get_cars_start");


		String naviRPTimeStr = "[R" + type + "]引擎视角算路耗时：" + naviRPDiffTime;
		String naviCarComputeTimeStr = "[R" + type + "]引擎视角获取Cars耗时：" + naviCarDiffTime;
		String naviBlTimeStr = "[R" + type + "]引擎视角图像稳定耗时：" + getBaseMapCost(type);
		String routePageTimeStr = "[R" + type + "]上层视角算路耗时：" + getTime("cost_navi_routeplan_lib");

		PerformLogBuffer.getLogs(type).add(naviRPTimeStr);
		PerformLogBuffer.getLogs(type).add(naviCarComputeTimeStr);
		PerformLogBuffer.getLogs(type).add(naviBlTimeStr);
		PerformLogBuffer.getLogs(type).add(routePageTimeStr);
	}

	/**
	 * 导航退出到首页打印
	 */
	private static void reportNaviQuitToHome(int type){

		// The page exit ends at the later of the quit-end mark and page destruction, whichever
		// arrives last.
		long pnPageExitTime = Math.max(getTime("on_quit_nav_end"), getTime("navi_page_destroy")) - getTime("on_quit_nav_click");//pro导航页面退出
		long NaviQuitMfCreateTime = getTime("map_map_frame_page_resume") - getTime("map_map_frame_page_create");

		long NaviQuitBlTime =  getBaseMapCost(type);
		long BmFinishTime = getBaseMapFinishTime(type);

		long NaviQuitUiFinishTime = getTime("map_map_frame_page_resume");
		// The total ends at the later of the base-map finish and the map frame resume.
		long NaviQuitTotalTime = Math.max(BmFinishTime, NaviQuitUiFinishTime) - getTime("on_quit_nav_click");

		String PnPageExitTimeStr = "[R" + type + "]导航页面退出耗时：" + pnPageExitTime;
		String NaviQuitMapFrameTimeStr = "[R" + type + "]首页UI创建耗时：" + NaviQuitMfCreateTime;
		String NaviQuitBlTimeStr = "[R" + type + "]引擎视角图像稳定耗时：" + NaviQuitBlTime;
		String NaviQuitTotalTimeStr = "[R" + type + "]OPENAPI退导航到首页总耗时：" + NaviQuitTotalTime;

		PerformLogBuffer.getLogs(type).add(PnPageExitTimeStr);
		PerformLogBuffer.getLogs(type).add(NaviQuitMapFrameTimeStr);
		PerformLogBuffer.getLogs(type).add(NaviQuitBlTimeStr);
		PerformLogBuffer.getLogs(type).add(NaviQuitTotalTimeStr);
	}

	/**
	 * 导航退出到POI详情页打印
	 */
	private static void reportNaviQuitToPoi(int type){

		// The same exit measure as the home variant; recovery is timed on the POI detail page from
		// view creation to resume.
		long pnPageExitTime = Math.max(getTime("on_quit_nav_end"), getTime("navi_page_destroy")) - getTime("on_quit_nav_click");//pro导航页面退出
		long NaviQuitMfCreateTime = getTime("map_poi_detail_page_resume") - getTime("map_poi_detail_page_create_view");

		long NaviQuitBlTime =  getBaseMapCost(type);
		long BmFinishTime = getBaseMapFinishTime(type);

		long NaviQuitUiFinishTime = getTime("map_poi_detail_page_resume");
		long NaviQuitTotalTime = Math.max(BmFinishTime, NaviQuitUiFinishTime) - getTime("on_quit_nav_click");

		String PnPageExitTimeStr = "[R" + type + "]导航页面退出耗时：" + pnPageExitTime;
		String NaviQuitMapFrameTimeStr = "[R" + type + "]POI详情页页面恢复耗时：" + NaviQuitMfCreateTime;
		String NaviQuitBlTimeStr = "[R" + type + "]引擎视角图像稳定耗时：" + NaviQuitBlTime;
		String NaviQuitTotalTimeStr = "[R" + type + "]导航退出到POI详情页总耗时：" + NaviQuitTotalTime;

		PerformLogBuffer.getLogs(type).add(PnPageExitTimeStr);
		PerformLogBuffer.getLogs(type).add(NaviQuitMapFrameTimeStr);
		PerformLogBuffer.getLogs(type).add(NaviQuitBlTimeStr);
		PerformLogBuffer.getLogs(type).add(NaviQuitTotalTimeStr);
	}

	/**
	 * 导航退出到驾车页打印
	 */
	private static void reportNaviQuitToRoute(int type){

		long pnPageExitTime = Math.max(getTime("on_quit_nav_end"), getTime("navi_page_destroy")) - getTime("on_quit_nav_click");//pro导航页面退出
		// The route page phases after quitting: load data to show complete, then to the first
		// partial result. The three-route readiness is measured from the map mode change.
		long NaviQuitRRPageCreateTime = getTime("route_result_page_show_complete") - getTime("route_result_page_onloaddata");
		long NaviQuitRRPageRefreshTime = getTime("route_result_part_success") - getTime("route_result_page_show_complete");
		long NaviQuitRRTimeForThreeRoad = getTime("bm_navi_road_data_ready") - getTime("bm_navi_change_mode");

		long NaviQuitBlTime =  getBaseMapCost(type);
		long BmFinishTime = getBaseMapFinishTime(type);

		// The route page UI counts as finished at the later of show_complete and part_success.
		long NaviQuitUiFinishTime = Math.max(getTime("route_result_page_show_complete"), getTime("route_result_part_success"));
		long NaviQuitTotalTime = Math.max(BmFinishTime, NaviQuitUiFinishTime) - getTime("on_quit_nav_click");

		String PnPageExitTimeStr = "[R" + type + "]导航页面退出耗时：" + pnPageExitTime;
		String NaviQuitRPPageTimeStr = "[R" + type + "]驾车页页面展示耗时：" + NaviQuitRRPageCreateTime;
		String NaviQuitRRUITimeStr = "[R" + type + "]驾车页UI稳定耗时：" + NaviQuitRRPageRefreshTime;
		String NaviQuitRRThreeRoadTimeStr = "[R" + type + "]驾车页三条路线数据OK耗时：" + NaviQuitRRTimeForThreeRoad;
		String NaviQuitBlTimeStr = "[R" + type + "]驾车页底图稳定耗时：" + NaviQuitBlTime;
		String NaviQuitTotalTimeStr = "[R" + type + "]导航退出到驾车页总耗时：" + NaviQuitTotalTime;

		PerformLogBuffer.getLogs(type).add(PnPageExitTimeStr);
		PerformLogBuffer.getLogs(type).add(NaviQuitRPPageTimeStr);
		PerformLogBuffer.getLogs(type).add(NaviQuitRRUITimeStr);
		PerformLogBuffer.getLogs(type).add(NaviQuitRRThreeRoadTimeStr);
		PerformLogBuffer.getLogs(type).add(NaviQuitBlTimeStr);
		PerformLogBuffer.getLogs(type).add(NaviQuitTotalTimeStr);
	}

	/**
	 * The start mark depends on the type, and the end comes from getBaseMapFinishTime. Types not
	 * listed keep a start of 0 and an end of 0, giving 0.
	 */
	private static long getBaseMapCost(int type){
		long beginTime = 0;
		switch (type){
			case 1:	//poi
			case 4:	//openapi
			case 5:	//opapi 算路首页
			case 6:	//搜索页累计
			case 7:	//详情页累计
				// The latest of the three marks starts the span: 100, 250 and 180 give 250.
				beginTime = maxOfThree(getTime("bm_navi_change_mode"), getTime("bm_navi_road_data_ready"), getTime("bm_navi_route_anim"));
				break;
			case 2:	//routepage
				beginTime = getTime("rr_enter_navi_anim");
				break;
			case 8:	//quit navi -> poi
			case 9:	//quit navi -> route
			case 10:	//quit navi -> home
				// Exit flows start their base-map span at the map mode change alone.
				beginTime = getTime("bm_navi_change_mode");

				break;
		}

		long baseMapFinalTime = getBaseMapFinishTime(type);

		return baseMapFinalTime - beginTime;
	}

	/**
	 * 获取底图结束时间
	 */
	private static long getBaseMapFinishTime(int type){
		// Types outside the switch keep 0. Codes 8 and 10 leave out the navigation-draw mark,
		// which the other listed types include.
		long baseMapFinishTime = 0;
		switch (type){
			case 1:	//poi->navi
			case 2:	//route->navi
			case 4:	//openapi->navi
			case 5:	//openapi算路首页->navi
			case 6:	//搜索页累计
			case 7:	//详情页累计
			case 9:	//quit navi -> route
				// The latest of the four marks is the finish: 900, 1200, 1100 and 1000 give 1200.
				baseMapFinishTime = maxOfFour(getTime("bm_navi_anim_end"), getTime("bm_bl_load_data_end"), getTime("bm_navi_navigation_draw_end"), getTime("bm_bl_draw_layer_end"));
				break;
			case 8:	//quit navi -> poi
			case 10:	//quit navi -> home
				baseMapFinishTime = maxOfThree(getTime("bm_navi_anim_end"), getTime("bm_bl_load_data_end"), getTime("bm_bl_draw_layer_end"));
				break;
		}
		return baseMapFinishTime;
	}

	private static long maxOfThree(long a, long b, long c){
		return Math.max(a, Math.max(b, c));
	}

	private static long maxOfFour(long a, long b, long c, long d){
		return Math.max(Math.max(a, b), Math.max(c, d));
	}

	/**
	 * One logged mark. toString prints "[LOG]", then the formatted wall time, override flag, key
	 * and cost separated by commas, and extInfo only when it is non-empty.
	 */
	private static class LogEntry {
		String key;
		boolean override;
		String extInfo;
		long timestamp;
		long costTime;

		@Override
		public String toString() {
			StringBuilder logInfo = new StringBuilder();
			logInfo.append("[LOG]");
			logInfo.append(dateFormat.format(new Date(timestamp)));
			logInfo.append(",");
			logInfo.append(override);
			logInfo.append(",");
			logInfo.append(key);
			logInfo.append(",");
			logInfo.append(costTime);
			if (!TextUtils.isEmpty(extInfo)) {
				logInfo.append(",");
				logInfo.append(extInfo);
			}
			return logInfo.toString();
		}
	}

}
