/*
 * Text holder for one refund, nested in Order through refund.
 */
package cc.md.peregrine.search.bean;

import cc.md.bean.Body;

public class Refund extends Body {

    public String content;
    public String remark;
    public String remark2;
    public String remark3;
}
