/*
 * Plain mutable row object for the error log: each column has a getter and a setter that store the
 * value as given, with no checks, defaults or conversions beyond Java's own (0 for the two ints,
 * null for the strings until set).
 */
package com.chinamobile.icloud.im.log.mode;

/**
 * One row of the error log (table LogSqlKey.table_name).
 */
public class LogEntity {
    /**
     * Stays 0 until setId is called, so an entity that has not been given an id reads as 0.
     */
    private int id;
    private String erro_code;
    private String erro_msg;
    private String operate_type;
    private String reserve;
    private String mode_name;
    private String mode_type;
    /**
     * Kept as an int, unlike the other columns apart from id, which are strings.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getErro_code() {
        return erro_code;
    }

    public void setErro_code(String erro_code) {
        this.erro_code = erro_code;
    }

    public String getErro_msg() {
        return erro_msg;
    }

    public void setErro_msg(String erro_msg) {
        this.erro_msg = erro_msg;
    }

    public String getOperate_type() {
        return operate_type;
    }

    public void setOperate_type(String operate_type) {
        this.operate_type = operate_type;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public String getMode_name() {
        return mode_name;
    }

    public void setMode_name(String mode_name) {
        this.mode_name = mode_name;
    }

    public String getMode_type() {
        return mode_type;
    }

    public void setMode_type(String mode_type) {
        this.mode_type = mode_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
