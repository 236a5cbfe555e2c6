/*
 * Holds a menu entry's fields, set once in the constructor. The text is exposed only through
 * toString, which ArrayAdapter uses for each row's label. Children may be null, and
 * TitleMenuFragment treats that as having none.
 */
package cn.com.zenlevio.patient.view;

import java.util.ArrayList;

/**
 * One entry of a filter menu; a parent entry holds its children.
 */
public class MenuItem {

    private final boolean isParent;
    private final String text;
    private final ArrayList<MenuItem> children;

    public MenuItem(boolean isParent, String text, ArrayList<MenuItem> children) {
        this.isParent = isParent;
        this.text = text;
        this.children = children;
    }

    public boolean isParent() {
        return isParent;
    }

    public ArrayList<MenuItem> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return text;
    }
}
