package com.velneria.timapi;

/**
 * Quantity of a basket item: value with exponent and the quantity type (unit).
 */
public class ItemQuantity {
    private final int value;
    private final int exponent;
    private final String itemQuantityType;

    public ItemQuantity(int value, int exponent, String itemQuantityType) {
        this.value = value;
        this.exponent = exponent;
        this.itemQuantityType = itemQuantityType;
    }

    public int getValue() {
        return value;
    }

    public int getExponent() {
        return exponent;
    }

    public String getItemQuantityType() {
        return itemQuantityType;
    }

    @Override
    public String toString() {
        return "ItemQuantity(" + value + ", " + exponent + ", " + itemQuantityType + ")";
    }
}
