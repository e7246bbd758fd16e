/*
 * Serializable pairing of a picture and a text, with two result flags.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

public class WordImg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String picture;//图片
    public String name;//文字
    public int isResult = 0;
    public boolean isShowResult = false;

    public WordImg() {
        super();
    }

    public WordImg(String Picture, String Name) {
        super();
        this.picture = Picture;
        this.name = Name;
        // Only this constructor sets isResult to 1; the no-argument constructor leaves it at 0.
        isResult = 1;
    }

}
