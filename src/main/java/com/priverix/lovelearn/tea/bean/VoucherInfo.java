/*
 * Serializable plain data holder with six string fields, two int fields and a no-argument
 * constructor; it has no behaviour.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

public class VoucherInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String gid;
    public String jiage;
    public String mcheng;
    public String quanhao;
    public String Row;
    public String tupian;
    public int yhqlx;
    public int zt;

    public VoucherInfo() {
        super();
    }

}
