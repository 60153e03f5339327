/*
 * Unchecked exception that carries an int code, an ExceptionType and its own message field;
 * setCode and setMsg return the same instance, so they can be chained after construction.
 */
package com.l1512.frame.enter.lib.excption;

public class CodeException extends RuntimeException {

    static final long serialVersionUID = -4086729973971783390L;

    int code;

    ExceptionType exc_type;

    String msg;

    public CodeException(String msg) {
        super(msg);
        // Only this constructor fills msg. The other two leave it null, and code stays 0 until
        // setCode is called.
        this.setMsg(msg);
    }

    public CodeException(String msg,Throwable cause){
        super(msg, cause);
    }

    public CodeException(Throwable cause){
        super(cause);
    }

    public int getCode(){
        return code;
    }

    public CodeException setCode(int code){
        this.code = code;
        return this;
    }

    public ExceptionType getExc_type() {
        return exc_type;
    }

    public void setExc_type(ExceptionType exc_type) {
        this.exc_type = exc_type;
    }

    public String getMsg() {
        return msg;
    }

    public CodeException setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
