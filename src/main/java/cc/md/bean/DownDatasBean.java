/*
 * Serializable holder for one Android QR code string behind a getter and setter.
 */
package cc.md.bean;

import java.io.Serializable;

public class DownDatasBean implements Serializable {

    private String qrcode_android;

    public String getQrcode_android() {
        return qrcode_android;
    }

    public void setQrcode_android(String qrcode_android) {
        this.qrcode_android = qrcode_android;
    }


}
