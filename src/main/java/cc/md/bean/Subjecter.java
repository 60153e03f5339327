/*
 * Groups a subject's style with its item list; OnSubjectListener receives this whole object along
 * with an item index.
 */
package cc.md.bean;

import java.util.ArrayList;

//专题类型类(包含list的)
public class Subjecter {
    public SubjectStyle subject;
    public ArrayList<SubjectList> list;
}
