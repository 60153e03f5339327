/*
 * Plain stand-in for the BeeCloud pay SDK (cn.beecloud), a billing service that can't be had here.
 */
package cn.beecloud.entity;

public class BCBillOrder {
    private final String billNum;
    private final Integer totalFee;
    private final String channel;
    private final String subChannel;
    private final boolean payResult;
    private final String tradeNum;
    private final long createdTime;
    private final String optional;

    public BCBillOrder(String billNum, Integer totalFee, String channel, String subChannel,
                       boolean payResult, String tradeNum, long createdTime, String optional) {
        this.billNum = billNum;
        this.totalFee = totalFee;
        this.channel = channel;
        this.subChannel = subChannel;
        this.payResult = payResult;
        this.tradeNum = tradeNum;
        this.createdTime = createdTime;
        this.optional = optional;
    }

    public String getBillNum() {
        return billNum;
    }

    public Integer getTotalFee() {
        return totalFee;
    }

    public String getChannel() {
        return channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public boolean getPayResult() {
        return payResult;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    /** Only offline (QR code) bills can be revoked, so never. */
    public boolean getRevertResult() {
        return false;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getOptional() {
        return optional;
    }
}
