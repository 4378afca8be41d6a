/*
 * Each call reads the whole comma-joined id list from preferences into a LinkedHashSet, changes it
 * and writes it back, so no copy is kept between calls. Adding, removing and checking are
 * synchronized on the one instance so their read-modify-write steps don't interleave. Ids keep the
 * order they were first added, and an id added twice is stored once.
 */
package com.lorlero.partnerhomework.data;

import com.lorlero.partnerhomework.bean.DianDu;
import com.tormevex.base.http.SuperDataMan;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The read-along books the user subscribed to on this device: their ids, comma-joined in
 * preferences under "diandu_favorites".
 */
public class FavoriteStore {
    private static final String KEY = "diandu_favorites";
    private static FavoriteStore instance;

    public static synchronized FavoriteStore getInstance() {
        if (instance == null) {
            instance = new FavoriteStore();
        }
        return instance;
    }

    public synchronized void addFavorite(DianDu book) {
        Set<String> ids = load();
        ids.add(String.valueOf(book.getId()));
        save(ids);
    }

    public synchronized void removeFavorite(DianDu book) {
        Set<String> ids = load();
        ids.remove(String.valueOf(book.getId()));
        save(ids);
    }

    /**
     * Same as removeFavorite, and it takes the same lock through that call.
     */
    public void remove(DianDu book) {
        removeFavorite(book);
    }

    /**
     * Compares the number as its decimal string, the form addFavorite stores.
     */
    public synchronized boolean isFavorite(int id) {
        return load().contains(String.valueOf(id));
    }

    private Set<String> load() {
        Set<String> ids = new LinkedHashSet<>();
        // An unset preference splits into one empty string, which the isEmpty check drops, so the
        // result is an empty set.
        for (String id : SuperDataMan.getPref(KEY, "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    private void save(Set<String> ids) {
        // An empty set saves "", which load reads back as no ids.
        SuperDataMan.savePref(KEY, String.join(",", ids));
    }
}
