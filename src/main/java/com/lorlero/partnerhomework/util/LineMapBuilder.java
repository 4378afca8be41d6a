package com.lorlero.partnerhomework.util;

import com.lorlero.partnerhomework.bean.DianDuLine;
import com.lorlero.partnerhomework.bean.DianDuPage;
import com.lorlero.partnerhomework.view.anchor.Anchor;

import java.util.List;
import java.util.TreeMap;

public class LineMapBuilder {
    /**
     * Keys are line ids in ascending order, and a repeated id keeps only the last line. The Anchor
     * index is the 1-based list position.
     */
    public static TreeMap<Integer, Anchor> buildLineMap(DianDuPage dianDuPage) {
        TreeMap<Integer, Anchor> lineMap = new TreeMap<Integer, Anchor>();
        List<DianDuLine> lines = dianDuPage.getLines();
        for (int i = 0; i < lines.size(); i++) {
            DianDuLine line = lines.get(i);

            int startX = line.getStartX();
            // Each end is start plus size, e.g. startX 20 with width 100 spans 20 to 120.
            int endX = line.getWidth() + line.getStartX();
            int startY = line.getStartY();
            int endY = line.getHeight() + line.getStartY();
            lineMap.put(line.getId(), new Anchor(line, line.getId(), startX, endX, startY, endY, i + 1, line.getEnText()));
        }
        return lineMap;
    }
}
