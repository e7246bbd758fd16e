/*
 * Lazily builds one shared xUtils database handle for "lovelearn_db" at schema version 2 and reads
 * the stored HistoryInfo rows through it.
 */
package com.priverix.lovelearn.tea.db;

import com.priverix.lovelearn.tea.bean.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class LLDbManager {

    private static LLDbManager instance;

    public final DbManager db;

    private LLDbManager() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("lovelearn_db").setDbVersion(2);
        db = x.getDb(daoConfig);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the manager exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static LLDbManager getInstance() {
        if (instance == null) {
            synchronized (LLDbManager.class) {
                if (instance == null) {
                    instance = new LLDbManager();
                }
            }
        }
        return instance;
    }


    public List<HistoryInfo> getHistoryInfoList() {
        List<HistoryInfo> dataList = null;
        try {
            // A null result becomes an empty list; on a DbException the error is dropped and null
            // is returned.
            dataList = db.selector(HistoryInfo.class).findAll();
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
        } catch (DbException e) {
        }
        return dataList;
    }


}
