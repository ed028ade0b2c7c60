/*
 * Mutable bean for one uporabnik row, created with the no-argument constructor and filled through
 * setters; each getter returns the field as stored, with no checks or defaults. Every field is a
 * wrapper or reference type, so any of them is null until its setter runs. Each field carries a
 * @Column name that is the snake_case form of the field name, except status, which has none.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.sql.Timestamp;

import si.zennonex.blagajna.ext.Role;

@Table(name = "uporabnik")
public class Uporabnik {
    @Column(name = "id")
    private Integer id;
    @Column(name = "username")
    private String username;
    @Column(name = "password")
    private String password;
    @Column(name = "role")
    private Role role;
    private Integer status;
    @Column(name = "user_kre")
    private Integer userKre;
    @Column(name = "date_kre")
    private Timestamp dateKre;
    @Column(name = "full_name")
    private String fullName;
    /**
     * This is a Boolean wrapper rather than a primitive boolean, so getOperatorIsForeignOperator
     * can return null, and a caller that unboxes an unset value to boolean gets a
     * NullPointerException.
     */
    @Column(name = "operator_is_foreign_operator")
    private Boolean operatorIsForeignOperator;
    @Column(name = "naziv")
    private String naziv;
    @Column(name = "davcna_stevilka")
    private String davcnaStevilka;
    @Column(name = "pin_koda")
    private String pinKoda;
    @Column(name = "pin_manager")
    private String pinManager;
    @Column(name = "operator_language")
    private String operatorLanguage;
    /**
     * jeSpletniUporabnik is an Integer, not a Boolean, so callers compare it against numbers;
     * nothing here limits it to 0 or 1, and it reads back as null until set.
     */
    @Column(name = "je_spletni_uporabnik")
    private Integer jeSpletniUporabnik;

    /**
     * The explicit no-argument constructor leaves every field null, so an instance is filled field
     * by field through the setters.
     */
    public Uporabnik() {
    }

    public Integer getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public Role getRole() {
        return role;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUserKre() {
        return userKre;
    }

    public Timestamp getDateKre() {
        return dateKre;
    }

    public String getFullName() {
        return fullName;
    }

    public Boolean getOperatorIsForeignOperator() {
        return operatorIsForeignOperator;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getDavcnaStevilka() {
        return davcnaStevilka;
    }

    public String getPinKoda() {
        return pinKoda;
    }

    public String getPinManager() {
        return pinManager;
    }

    public String getOperatorLanguage() {
        return operatorLanguage;
    }

    public Integer getJeSpletniUporabnik() {
        return jeSpletniUporabnik;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserKre(Integer userKre) {
        this.userKre = userKre;
    }

    public void setDateKre(Timestamp dateKre) {
        this.dateKre = dateKre;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setOperatorIsForeignOperator(Boolean operatorIsForeignOperator) {
        this.operatorIsForeignOperator = operatorIsForeignOperator;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public void setDavcnaStevilka(String davcnaStevilka) {
        this.davcnaStevilka = davcnaStevilka;
    }

    public void setPinKoda(String pinKoda) {
        this.pinKoda = pinKoda;
    }

    public void setPinManager(String pinManager) {
        this.pinManager = pinManager;
    }

    public void setOperatorLanguage(String operatorLanguage) {
        this.operatorLanguage = operatorLanguage;
    }

    public void setJeSpletniUporabnik(Integer jeSpletniUporabnik) {
        this.jeSpletniUporabnik = jeSpletniUporabnik;
    }
}
