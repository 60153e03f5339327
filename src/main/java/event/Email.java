/*
 * A plain holder with getters and setters for an event's address, payload and code. Nothing is
 * checked; until set, the address and data are null and the code is 0.
 */
package event;

/**
 * One event sent through Mailer: the receiver's address, a value and a code.
 */
public class Email {
    private String address;
    private Object data;
    private int code;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
