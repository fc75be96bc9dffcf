/*
 * Room data-access methods for FileDaoBean rows: insert, update and delete by primary key, and
 * three reads.
 */
package com.yk.scan.desktops.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FileDao {
    /**
     * Returns the new row id that Room assigns.
     */
    @Insert
    long insertFile(FileDaoBean bean);

    @Update
    void updateFile(FileDaoBean bean);

    @Delete
    void deleteFile(FileDaoBean bean);

    @Query("SELECT * FROM FileDaoBean")
    List<FileDaoBean> queryFileAll();

    /**
     * Exact title match; every row with that title comes back.
     */
    @Query("SELECT * FROM FileDaoBean WHERE title = :title")
    List<FileDaoBean> queryFileTile(String title);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM FileDaoBean WHERE id = :id")
    FileDaoBean queryFile(int id);
}
