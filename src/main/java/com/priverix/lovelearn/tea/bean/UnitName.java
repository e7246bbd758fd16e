/*
 * Serializable holder for a named entry and its list of nested dialog records. The three getters
 * expose only the first dialog and turn a null or empty list into null or an empty string.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnitName implements Serializable {
    private static final long serialVersionUID = 1L;

    public String gid;
    public String name;
    public String sort;

    public List<UnitDialog> Dialog = new ArrayList<>();

    public UnitName() {
        super();
    }

    /**
     * Serializable like its UnitName, so a UnitName with a non-empty Dialog list can be put in an
     * intent or bundle.
     */
    public class UnitDialog implements Serializable {
        public String gid;
        public String name;

        public UnitDialog() {
            super();
        }
    }

    /**
     * Returns only element 0. A null or empty Dialog list yields null, which the next two getters
     * check for.
     */
    public UnitDialog getUnitDialog() {
        if (Dialog != null && Dialog.size() > 0) {
            return Dialog.get(0);
        }
        return null;
    }

    /**
     * Returns "" instead of null when there is no dialog, so callers can display or compare the
     * result directly.
     */
    public String getUnitDialogId() {
        UnitDialog d = getUnitDialog();
        if (d != null) {
            return Dialog.get(0).gid;
        }
        return "";
    }

    public String getUnitDialogName() {
        UnitDialog d = getUnitDialog();
        if (d != null) {
            return Dialog.get(0).name;
        }
        return "";
    }


}
