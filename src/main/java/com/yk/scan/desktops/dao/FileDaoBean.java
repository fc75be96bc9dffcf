/*
 * Room entity for one saved document or folder; every public field becomes a column, including the
 * isChoose selection flag.
 */
package com.yk.scan.desktops.dao;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class FileDaoBean {
    /**
     * With autoGenerate, an id of 0 on insert lets Room assign the next key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String title;
    /**
     * JSON array of strings; the document list adapter loads only its first entry.
     */
    public String images;
    public String cardType;
    /**
     * JSON list; ZMMoreFoldDialog shows its size as the file count.
     */
    public String fileDaoBeans;
    public Long creatTime;
    public Long updateTime;
    public int level;
    public int type;
    public boolean isFolder;
    public boolean isChoose;

    public boolean isFolder() {
        return isFolder;
    }

    public boolean getFolder() {
        return isFolder;
    }

    public void setFolder(boolean folder) {
        isFolder = folder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreatTime(Long creatTime) {
        this.creatTime = creatTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
