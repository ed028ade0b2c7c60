/*
 * Serializable description of one company: its name, id, sequence number, products and sign-in
 * credentials, with plain getters and setters. LoginInfo.registerTenantInfo uses seqNum for the
 * /t/ segment of each tenant key.
 */
package si.zennonex.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

public class PodjetjeInfo  implements Serializable {

    private String naziv;
    /**
     * A product here can be registered with this company to form a /t/{seqNum}/s/{product seqNum}
     * tenant key.
     */
    private List<ProduktInfo> produkti;
    private Integer podjetjeId;
    private Integer seqNum;
    @JsonIgnoreProperties
    private SignInInfo signInInfo;

    public String getNaziv() {
        return naziv;
    }

    public Integer getPodjetjeId() {
        return podjetjeId;
    }

    public List<ProduktInfo> getProdukti() {
        return produkti;
    }

    public Integer getSeqNum() {
        return seqNum;
    }

    public SignInInfo getSignInInfo() {
        return signInInfo;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public void setPodjetjeId(Integer podjetjeId) {
        this.podjetjeId = podjetjeId;
    }

    public void setProdukti(List<ProduktInfo> produkti) {
        this.produkti = produkti;
    }

    public void setSeqNum(Integer seqNum) {
        this.seqNum = seqNum;
    }

    public void setSignInInfo(SignInInfo signInInfo) {
        this.signInInfo = signInInfo;
    }
}
