/*
 * Reports one move between two pages as a "transition" event named "fromId-toId", carrying the
 * time the object was built, the session id and the session's next step number.
 */
package com.tormevex.stat.graph;

import com.tormevex.stat.Stats;

import java.util.HashMap;
import java.util.Map;

public class PageTransition {
	private Page from;
	private Page to;

	private String id;
	private long time;

	private Session session;

	public PageTransition(Page from, Page to, Session session) {
		// Captured at construction, so the reported startTime is when the transition was created,
		// not when doTransition runs.
		this.time = System.currentTimeMillis();
		this.id = String.valueOf(System.currentTimeMillis());
		this.from = from;
		this.to = to;
		this.session = session;
	}

	public void doTransition() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("startTime", String.valueOf(this.time));
		map.put("sessionId", this.session.getSessionId());
		map.put("step", String.valueOf(session.getAndIncre()));

		if (this.from != null) {
			map.put("from", this.from.getPageId());
		}

		map.put("to", this.to.getPageId());
		Stats.doStatistics("transition", this.from.getPageId() + "-" + this.to.getPageId(), map);
	}
}
