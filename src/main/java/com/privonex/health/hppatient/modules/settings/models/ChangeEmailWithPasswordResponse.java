package com.privonex.health.hppatient.modules.settings.models;

/**
 * The server's answer to a change of e-mail confirmed with the password: status, and on refusal
 * the error code (which field) with its message.
 */
public class ChangeEmailWithPasswordResponse {

    private boolean status;
    private String errCode;
    private String err;
    private String msg;

    public boolean getStatus() { return status; }
    public String getErrCode() { return errCode; }
    public String getErr() { return err; }
    public String getMsg() { return msg; }
}
