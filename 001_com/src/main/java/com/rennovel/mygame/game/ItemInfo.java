/*
 * Item record holding an id, three strings and a count. The constructors differ in which of these
 * they fill, and fields left unset keep their defaults of zero or null.
 */
package com.rennovel.mygame.game;

public final class ItemInfo {

    public int itemId;
    public String name, label, code;
    public int count;

    public ItemInfo(String type, String kind, String code_, int id) {
        name = type;
        label = kind;
        code = code_;
    }

    public ItemInfo(int id, String type, String kind, String code_, int number) {
        itemId = id;
        name = type;
        label = kind;
        code = code_;
    }

    public ItemInfo(int id, String type, String kind, String code_, int number, int quantity) {
        itemId = id;
        name = type;
        label = kind;
        code = code_;
        count = quantity;
    }
}
