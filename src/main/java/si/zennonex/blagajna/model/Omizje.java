/*
 * Serializable bean for an omizje entry with an id, sortOrder, naziv, min, max and color, all
 * exposed through getters and setters.
 */
package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;

import lombok.Data;

@Data
public class Omizje implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    @Column(name = "sort_order")
    private Integer sortOrder;
    @Column(name = "naziv")
    private String naziv;
    /**
     * min and max are independent Integers; nothing here ties one to the other, and either may be
     * null.
     */
    @Column(name = "min")
    private Integer min;
    @Column(name = "max")
    private Integer max;
    @Column(name = "color")
    private String color;

    public String getColor() {
        return color;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMax() {
        return max;
    }

    public Integer getMin() {
        return min;
    }

    public String getNaziv() {
        return naziv;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

}
