/*
 * Groups page events under one session id built from the client id and the current milliseconds,
 * and hands out a step counter shared by every event. Each lifecycle call looks up the Page for an
 * id or creates it; start, resume and restart of a page other than the current one first emit a
 * transition from the current page and make it current. Ending a page removes it from the map, so
 * a later call with the same id works on a fresh Page. Login type, nickname and open id set here
 * are copied into page events when non-empty.
 */
package com.tormevex.stat.graph;

import com.tormevex.stat.StatApplication;
import com.tormevex.stat.Stats;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Session {

	private String sessionId;
	private Map<String, Page> pages = new ConcurrentHashMap<String, Page>();
	private Page currentPage;
	/**
	 * Increments go through synchronized getAndIncre; volatile lets getStep read the latest value
	 * without locking.
	 */
	private volatile int step;

	private String nickName;
	private String loginType;
	private String openId;

	public Session() {
		this.sessionId = generateSessionId();
	}

	private String generateSessionId() {
		return "" + StatApplication.getClientId() + System.currentTimeMillis();
	}

	private Page getPage(String pageId) {
		Page page = pages.get(pageId);

		if (page == null) {
			page = new Page(pageId, this);
			pages.put(pageId, page);
		}

		return page;
	}

	/**
	 * An unknown id gets a new Page here, so its end event reports startTime 0.
	 */
	public void doPageEnd(String pageId, String type, String action, Map<String, Object> args) {
		Page page = getPage(pageId);
		page.doPageEnd(type, action, args);
		pages.remove(pageId);
	}

	public void doPagePause(String pageId) {
		Page page = getPage(pageId);
		page.doPagePause();

	}

	/**
	 * Only moves currentPage and emits a transition; the Page itself is not told anything.
	 */
	public void doPageRestart(String pageId) {
		Page page = getPage(pageId);

		if (page != currentPage) {
			doPageTransition(this.currentPage, page);
			currentPage = page;
		}

	}

	public void doPageResume(String pageId) {
		Page page = getPage(pageId);
		page.doPageResume();

		if (page != currentPage) {
			doPageTransition(this.currentPage, page);
			currentPage = page;
		}

	}

	public void doPageStart(String pageId, String type, String action, Map<String, Object> args) {
		Page page = getPage(pageId);

		// For the first page currentPage is null, so no transition is emitted and the page simply
		// becomes current.
		if (page != currentPage) {
			doPageTransition(this.currentPage, page);

			currentPage = page;

		}

		currentPage.doPageStart(type, action, args);
	}

	public void doPageStop(String pageId) {
		Page page = getPage(pageId);
		page.doPageStop();

	}

	/**
	 * Either side null means no event.
	 */
	public void doPageTransition(Page form, Page to) {
		if (form == null || to == null) {
			return;
		}

		PageTransition pageTransition = new PageTransition(form, to, this);
		pageTransition.doTransition();
	}

	public void doStatics(String eventType, String action) {
		this.doStatics(eventType, action, new HashMap<String, Object>());
	}

	/**
	 * Goes straight to Stats without a page, so no session id, step or user fields are added.
	 */
	public void doStatics(String eventType, String action, Map<String, Object> args) {
		Stats.doStatistics(eventType, action, args);
	}

	public void doStatics(String pageId, String type, String action, Map<String, Object> args) {
		Page page = getPage(pageId);

		page.doStatics(type, action, args);
	}

	/**
	 * Pre-increment, so the first event of a session gets step 1.
	 */
	public synchronized int getAndIncre() {
		return ++step;
	}

	public String getLoginType() {
		return loginType;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOpenId() {
		return openId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getStep() {
		return step;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
