/*
 * Serializable description of one product under a company, carrying its name, id, sequence number,
 * tenant URL, extra list and database connection info through plain getters and setters.
 */
package si.zennonex.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

public class ProduktInfo implements Serializable {

    private String naziv;
    private Integer produktId;
    private Integer seqNum;
    /**
     * Set by LoginInfo.registerTenantInfo to the tenant key, such as /t/3/s/7.
     */
    private String url;
    @JsonIgnoreProperties
    private List<Object> extraList;
    /**
     * Registration copies produktId onto this object and stores this same instance as the tenant
     * map value, so later edits here show through the map.
     */
    private DbConnectionInfo dbConnectionInfo;

    public DbConnectionInfo getDbConnectionInfo() {
        return dbConnectionInfo;
    }

    public List<Object> getExtraList() {
        return extraList;
    }

    public String getNaziv() {
        return naziv;
    }

    public Integer getProduktId() {
        return produktId;
    }

    public Integer getSeqNum() {
        return seqNum;
    }

    public String getUrl() {
        return url;
    }

    public void setDbConnectionInfo(DbConnectionInfo dbConnectionInfo) {
        this.dbConnectionInfo = dbConnectionInfo;
    }

    public void setExtraList(List<Object> extraList) {
        this.extraList = extraList;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public void setProduktId(Integer produktId) {
        this.produktId = produktId;
    }

    public void setSeqNum(Integer seqNum) {
        this.seqNum = seqNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
