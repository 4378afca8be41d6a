/*
 * Stores and reads an integer position per id in preferences, using the inherited SuperDataMan
 * helpers. For id 7 the key ends in "_pos_7", and an id with nothing saved reads back 0.
 */
package com.lorlero.partnerhomework.data;

import com.tormevex.base.http.SuperDataMan;

public class DianDuPositionDataMan extends SuperDataMan {
    private static DianDuPositionDataMan instance;

    private DianDuPositionDataMan() {

    }

    public synchronized static DianDuPositionDataMan getInstance() {
        if (instance == null) {
            instance = new DianDuPositionDataMan();
        }
        return instance;
    }

    public int getDianDuPosition(int dianDuId) {
        return SuperDataMan.getPref("xiaohai_diandu_pos_" + dianDuId, 0);
    }

    public void saveDianDuPosition(int dianDuId, int position) {
        SuperDataMan.savePref("xiaohai_diandu_pos_" + dianDuId, position);
    }

}
