package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;

/**
 * Unlike the other models in this package it has no Table annotation, and id is its only field
 * without a Column annotation.
 */
public class Banka implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Integer id;
    
    @Column(name="bancna_oznaka")
    private String bancnaOznaka;
    
    @Column(name="bic_koda")
    private String bicKoda;

    public String getBancnaOznaka() {
        return bancnaOznaka;
    }

    public String getBicKoda() {
        return bicKoda;
    }

    public Integer getId() {
        return id;
    }

    public void setBancnaOznaka(String bancnaOznaka) {
        this.bancnaOznaka = bancnaOznaka;
    }

    public void setBicKoda(String bicKoda) {
        this.bicKoda = bicKoda;
    }

    public void setId(Integer id) {
        this.id = id;
    }
    
}
