/* Part of the LitePal stand-in: base of the models; a saved model knows its row id. */
package org.litepal.crud;

import org.litepal.Store;

public class LitePalSupport {

    protected long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts a new row, or updates this model's row once it is saved. */
    public boolean save() {
        try {
            baseObjId = Store.save(this, baseObjId);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Deletes this model's row; the number of rows deleted. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = Store.delete(this, baseObjId);
        baseObjId = 0;
        return rows;
    }
}
