/*
 * Serializable holder for one word entry: its texts, pictures, audio references, a lock flag and a
 * list of WordSoundmark objects.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单词列表
 */
public class WordUnit implements Serializable {
    private static final long serialVersionUID = 1L;

    public String gid;
    public String light_picture;
    public String picture;//单词主图
    public String cn_name;
    public String en_name;
    public String phonetic_symbol;
    public String en_demo;
    public String cn_demo;
    public String en_audio;
    public String cn_audio;
    public String audio_demo;

    public int islock = 0;//是否解锁 0 -未解锁  1-已解锁

    /**
     * Starts empty, so it is never null after construction.
     */
    public ArrayList<WordSoundmark> list = new ArrayList<WordSoundmark>();

    public WordUnit() {
        super();
    }

}
