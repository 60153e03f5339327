/*
 * Serializable department tree node with title, type, parent and main ids, a trees string, a leaf
 * code, an index, creation time and the UserBean list under it. Its fields are package-private and
 * reached from outside through getters and setters. toString writes out every field, including the
 * user list.
 */
package cc.md.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentBean implements Serializable {

    /**
     * Package-private fields: code in cc.md.bean can read them directly, code elsewhere must use
     * the accessors.
     */
    String title;
    int type;
    int parent_id;
    int main_id;
    String trees;
    int is_leaf;
    int indx;
    String createtime;
    /**
     * Primitive id, so it reads 0 until set.
     */
    int id;
    /**
     * Starts false, as no constructor sets it; setIsSelected changes it.
     */
    boolean isSelected;
    List<UserBean> userinfos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Setter name follows the field, not the bean property selected implied by isSelected().
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean's users; it is
     * null until set.
     */
    public List<UserBean> getUserinfos() {
        return userinfos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getMain_id() {
        return main_id;
    }

    public void setMain_id(int main_id) {
        this.main_id = main_id;
    }

    public String getTrees() {
        return trees;
    }

    public void setTrees(String trees) {
        this.trees = trees;
    }

    public int getIs_leaf() {
        return is_leaf;
    }

    public void setIs_leaf(int is_leaf) {
        this.is_leaf = is_leaf;
    }

    public int getIndx() {
        return indx;
    }

    public void setIndx(int indx) {
        this.indx = indx;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    /**
     * Keeps the given list reference without copying it.
     */
    public void setUserinfos(List<UserBean> userinfos) {
        this.userinfos = userinfos;
    }

    /**
     * Concatenates every field; userinfos goes through the list's own toString, so each UserBean's
     * toString appears, and null fields print as null.
     */
    @Override
    public String toString() {
        return "DepartmentBean{" +
                "title='" + title + '\'' +
                ", type=" + type +
                ", parent_id=" + parent_id +
                ", main_id=" + main_id +
                ", trees='" + trees + '\'' +
                ", is_leaf=" + is_leaf +
                ", indx=" + indx +
                ", createtime='" + createtime + '\'' +
                ", id=" + id +
                ", isSelected=" + isSelected +
                ", userinfos=" + userinfos +
                '}';
    }
}
