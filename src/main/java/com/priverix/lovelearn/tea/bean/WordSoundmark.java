/*
 * Serializable plain data holder with six string fields, one int field and a no-argument
 * constructor; it has no behaviour.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

/**
 * 音标对象
 *
 */
public class WordSoundmark implements Serializable {
    private static final long serialVersionUID = 1L;

    public String gid;
    public String wgid;
    public String addtime;
    public int sort;

    public String path;
    public String psname;
    public String name;

    public WordSoundmark() {
        super();
    }

}
