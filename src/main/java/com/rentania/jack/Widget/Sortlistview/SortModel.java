/*
 * Plain holder for one row's display name and its sort letters; SortAdapter upper-cases the first
 * of those letters to group rows.
 */
package com.rentania.jack.Widget.Sortlistview;

/**
 * 排序列表的一行：名字和首字母
 */
public class SortModel {
    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
