/*
 * Serializable holder for one item and its list of nested choices; each choice keeps its own
 * selection flag, and the item keeps one flag for whether an answer was picked.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnitExam implements Serializable {
    private static final long serialVersionUID = 1L;

    public String gid;
    public int type;

    public int sort;
    public String picture;
    public String audio;
    public String name;
    public String title;

    /**
     * Starts empty, not null, so it can be iterated before it is filled.
     */
    public List<ExamRsult> QBList = new ArrayList<ExamRsult>();

    public boolean isAnResult ;//是否已选择答案

    public UnitExam() {
        super();
        isAnResult = false;
    }

    /**
     * An inner class rather than a static one, so each instance holds its enclosing UnitExam, and
     * serializing a choice serializes that item too.
     */
    public class ExamRsult implements Serializable {
        private static final long serialVersionUID = 1L;

        public String gid;
        public int type;
        public int sort;
        public String picture;
        public String audio;
        public String name;

        public boolean isSelect;

    }

}
