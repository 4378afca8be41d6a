/*
 * Keeps a separate id list for each openId. Every add or remove reads the whole list from
 * preferences, changes it and writes it back. The public methods are synchronized on the shared
 * instance so concurrent read-modify-write steps don't lose ids. A question added twice is kept
 * once, in first-added order.
 */
package com.lorlero.partnerhomework.data;

import com.tormevex.base.http.SuperDataMan;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The questions each user put in the wrong-question book, kept on this device: per openId, the
 * question ids comma-joined in preferences under "wrong_questions_<openId>".
 */
public class WrongQuestionStore {
    private static WrongQuestionStore instance;

    public static synchronized WrongQuestionStore getInstance() {
        if (instance == null) {
            instance = new WrongQuestionStore();
        }
        return instance;
    }

    public synchronized void add(String questionId, String openId) {
        Set<String> ids = load(openId);
        ids.add(questionId);
        save(openId, ids);
    }

    public synchronized boolean contains(String questionId, String openId) {
        return load(openId).contains(questionId);
    }

    public synchronized void remove(String questionId, String openId) {
        Set<String> ids = load(openId);
        ids.remove(questionId);
        save(openId, ids);
    }

    private Set<String> load(String openId) {
        Set<String> ids = new LinkedHashSet<>();
        // The key includes openId, so users on one device keep separate lists. A null openId
        // becomes the text "null" in the key.
        for (String id : SuperDataMan.getPref("wrong_questions_" + openId, "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    private void save(String openId, Set<String> ids) {
        // Ids must not contain commas, because load splits on them.
        SuperDataMan.savePref("wrong_questions_" + openId, String.join(",", ids));
    }
}
