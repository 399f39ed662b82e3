// Stand-in for org.litepal.crud.LitePalSupport (LitePal 3.x): base class of stored entities.
package org.litepal.crud;

import org.litepal.crud.async.SaveExecutor;

import java.util.Collections;

public class LitePalSupport {

    /** The row's id; 0 until saved. */
    long baseObjId;

    boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the object, or updates its row once saved; false when the database refused it. */
    public boolean save() {
        return Tables.saveAll(Collections.singletonList(this));
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(save());
    }

    /** Deletes the object's row; returns the rows deleted. */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = Tables.delete(this);
        baseObjId = 0;
        return rows;
    }
}
