/*
 * Bean for order_table holding an id plus a location code, description and color as Strings;
 * unlike most model classes in this package it does not implement Serializable.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import lombok.Data;

@Data
@Table(name = "order_table")
public class OrderTable{
    @Column(name = "id")
    private Integer id;

    @Column(name = "location_code")
    private String locationCode;

    @Column(name = "location_description")
    private String locationDescription;

    @Column(name = "location_color")
    private String locationColor;

    public String getLocationCode() {
        return locationCode;
    }

    public String getLocationColor() {
        return locationColor;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setLocationColor(String locationColor) {
        this.locationColor = locationColor;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

}
