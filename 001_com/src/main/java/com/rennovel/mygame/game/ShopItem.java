/*
 * Holds one shop entry's id, name, quantity, price and description.
 */
package com.rennovel.mygame.game;

public final class ShopItem {
    public int itemId;
    public String itemName = "";
    public int quantity;
    public int price;
    public String description;

    public ShopItem(int itemId, String itemName, int quantity, int price, String description) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.quantity = quantity;
        this.price = price;
        this.description = description;
        // Negative prices are clamped to 0; quantity is not checked.
        if (this.price < 0) {
            this.price = 0;
        }
    }
}
