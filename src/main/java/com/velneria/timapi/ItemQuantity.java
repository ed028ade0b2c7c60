/*
 * Keeps a quantity, its exponent and a unit text as given, fixed at construction; no arithmetic is
 * done with the exponent here, so scaling the quantity is left to the code that reads it.
 */
package com.velneria.timapi;

/**
 * Quantity of a basket item: quantity with exponent and the quantity type (unit).
 */
public class ItemQuantity {
    private final int quantity;
    private final int exponent;
    private final String quantityType;

    public ItemQuantity(int quantity, int exponent, String quantityType) {
        this.quantity = quantity;
        this.exponent = exponent;
        this.quantityType = quantityType;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getExponent() {
        return exponent;
    }

    public String getQuantityType() {
        return quantityType;
    }

    @Override
    public String toString() {
        return "ItemQuantity(" + quantity + ", " + exponent + ", " + quantityType + ")";
    }
}
