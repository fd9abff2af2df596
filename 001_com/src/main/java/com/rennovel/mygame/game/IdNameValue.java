/*
 * Mutable holder pairing an integer id and an integer value with a name.
 */
package com.rennovel.mygame.game;

public final class IdNameValue {

    public int id;
    public String name = "";
    public int value;

    public IdNameValue(int id_, String name_, int value_) {
        id = id_;
        name = name_;
        value = value_;
    }
}
