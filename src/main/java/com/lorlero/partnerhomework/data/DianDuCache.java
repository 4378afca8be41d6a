package com.lorlero.partnerhomework.data;

import com.lorlero.partnerhomework.bean.DianDu;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The read-along books fetched so far, with their pages and lines, as JSON files under
 * files/diandu/<id>.json, so a book opens again without the network.
 */
public class DianDuCache {
    private static DianDuCache instance;

    public static synchronized DianDuCache getInstance() {
        if (instance == null) {
            instance = new DianDuCache();
        }
        return instance;
    }

    public synchronized void saveDianDu(DianDu dianDu) {
        if (dianDu == null) {
            return;
        }
        try {
            File file = file(String.valueOf(dianDu.getId()));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), ETMan.getMananger().getGson().toJson(dianDu).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
        }
    }

    /**
     * Null when the book was never fetched or its file can't be read.
     */
    public synchronized DianDu getDianDu(String id) {
        try {
            File file = file(id);
            if (file.exists()) {
                return ETMan.getMananger().getGson().fromJson(
                        new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), DianDu.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    private File file(String id) {
        return new File(new File(ETApplication.getInstance().getFilesDir(), "diandu"), id + ".json");
    }
}
