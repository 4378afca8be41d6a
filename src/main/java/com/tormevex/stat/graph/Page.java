/*
 * Tracks one page's start, end and active duration within a Session and reports page_start,
 * page_end, page_stop and page_action events through Stats.doStatistics. Duration counts only
 * active time: resume opens a slice, pause adds the elapsed slice to dura and marks it closed, and
 * end adds the last open slice. Every event carries the session id, the session's next step
 * number, and the login type, nickname and open id when they are non-empty.
 */
package com.tormevex.stat.graph;

import android.text.TextUtils;

import com.tormevex.stat.Stats;

import java.util.HashMap;
import java.util.Map;

public class Page {

	private String pageId;
	private long startTime;
	private long endTime;
	private long dura;
	private Session session;
	/**
	 * Start of the currently open active slice; 0 means paused, with no slice open.
	 */
	private long fakeStartTime;

	public Page(String pageId, Session session) {
		this.pageId = pageId;
		this.session = session;
	}

	/**
	 * When paused (0) it restarts the slice at now, so nothing is added; e.g. resumed at 1000 and
	 * called at 1600 adds 600 to dura and moves the slice start to 1600.
	 */
	private void resetDuraTime() {
		long init = System.currentTimeMillis();
		if (fakeStartTime == 0) {
			fakeStartTime = System.currentTimeMillis();
		}
		dura = dura + (init - fakeStartTime);
		fakeStartTime = init;
	}

	/**
	 * Writes its fields into the caller's args map, overwriting same-named keys there.
	 */
	public void doPageEnd(String type, String action, Map<String, Object> args) {
		endTime = System.currentTimeMillis();

		resetDuraTime();

		args.put("startTime", String.valueOf(this.startTime));
		args.put("endTime", String.valueOf(this.endTime));
		args.put("sessionId", this.session.getSessionId());
		args.put("dura", String.valueOf(this.dura));
		args.put("step", String.valueOf(session.getAndIncre()));
		args.put("xtype", type);
		args.put("xvalue", action);

		if (!TextUtils.isEmpty(session.getLoginType())) {
			args.put("loginType", session.getLoginType());
		}

		if (!TextUtils.isEmpty(session.getNickName())) {
			args.put("nickName", session.getNickName());
		}

		if (!TextUtils.isEmpty(session.getOpenId())) {
			args.put("openId", session.getOpenId());
		}

		Stats.doStatistics("page_end", this.pageId, args);
	}

	public void doPageEnd() {
		this.doPageEnd("", "", new HashMap<String, Object>());
	}

	public void doPagePause() {

		resetDuraTime();
		// Zeroing marks the page paused, so a later end adds no time for the paused span.
		fakeStartTime = 0;
	}

	public void doPageResume() {
		fakeStartTime = System.currentTimeMillis();
	}

	public void doPageStart() {
		this.doPageStart("", "", new HashMap<String, Object>());
	}

	/**
	 * Opens a new slice but leaves dura as it was; endTime is whatever the last end set, 0 before
	 * any end. Like doPageEnd, it writes into the caller's map.
	 */
	public void doPageStart(String type, String action, Map<String, Object> args) {
		startTime = System.currentTimeMillis();
		fakeStartTime = startTime;

		args.put("startTime", String.valueOf(this.startTime));
		args.put("endTime", String.valueOf(this.endTime));
		args.put("sessionId", this.session.getSessionId());
		args.put("step", String.valueOf(session.getAndIncre()));
		args.put("xtype", type);
		args.put("xvalue", action);

		if (!TextUtils.isEmpty(session.getLoginType())) {
			args.put("loginType", session.getLoginType());
		}

		if (!TextUtils.isEmpty(session.getNickName())) {
			args.put("nickName", session.getNickName());
		}

		if (!TextUtils.isEmpty(session.getOpenId())) {
			args.put("openId", session.getOpenId());
		}

		Stats.doStatistics("page_start", pageId, args);
	}

	/**
	 * Closes the slice without adding its elapsed time and reports no dura, xtype or xvalue.
	 */
	public void doPageStop() {

		fakeStartTime = 0;
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("startTime", String.valueOf(this.startTime));
		args.put("endTime", String.valueOf(this.endTime));
		args.put("sessionId", this.session.getSessionId());

		args.put("step", String.valueOf(session.getAndIncre()));

		if (!TextUtils.isEmpty(session.getLoginType())) {
			args.put("loginType", session.getLoginType());
		}

		if (!TextUtils.isEmpty(session.getNickName())) {
			args.put("nickName", session.getNickName());
		}

		if (!TextUtils.isEmpty(session.getOpenId())) {
			args.put("openId", session.getOpenId());
		}

		Stats.doStatistics("page_stop", this.pageId, args);
	}

	public void doStatics(String xtype, String xvalue, Map<String, Object> args) {

		// Works on a copy, so unlike doPageStart and doPageEnd the caller's map is left unchanged;
		// dura here is the total so far, without the open slice.
		Map<String, Object> tmp = new HashMap<String, Object>();
		tmp.putAll(args);

		tmp.put("startTime", String.valueOf(this.startTime));
		tmp.put("endTime", String.valueOf(this.endTime));
		tmp.put("sessionId", this.session.getSessionId());
		tmp.put("dura", String.valueOf(this.dura));
		tmp.put("step", String.valueOf(session.getAndIncre()));
		tmp.put("xtype", xtype);
		tmp.put("xvalue", xvalue);

		if (!TextUtils.isEmpty(session.getLoginType())) {
			tmp.put("loginType", session.getLoginType());
		}

		if (!TextUtils.isEmpty(session.getNickName())) {
			tmp.put("nickName", session.getNickName());
		}

		if (!TextUtils.isEmpty(session.getOpenId())) {
			tmp.put("openId", session.getOpenId());
		}

		Stats.doStatistics("page_action", this.pageId, tmp);
	}

	public long getEndTime() {
		return this.endTime;
	}

	public String getPageId() {
		return pageId;
	}

	public Session getSession() {
		return session;
	}

	public long getStartTime() {
		return startTime;
	}

}
