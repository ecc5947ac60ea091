/*
 * Holds an id and a page name; id 7 with page home prints DecorationData{id=7, page_name='home'}.
 */
package com.rennolix.tjp.decoration.model;

/**
 * 装修数据, parsed only for logging
 */
public class DecorationData {
    private int id;
    private String page_name;

    @Override
    public String toString() {
        return "DecorationData{id=" + id + ", page_name='" + page_name + "'}";
    }
}
