/*
 * Holds one login's companies, master user and tenant connections; registerTenantInfo builds each
 * tenant key from company and product sequence numbers and fills the map that isAllowed,
 * getTenantDbConnection and getFirstTenantId read.
 */
package si.zennonex.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * tenantMap - allowed accounts, key is /t/{podjetje seqNum}/s/{produkt seqNum}, value is
 *     connection info - DbConnectionInfo
 */
public class LoginInfo implements Serializable {

    private List<PodjetjeInfo> podjetja;

    private Integer masterUserId = null;

    private String masterUserNaziv = null;

    /**
     * Insertion order is kept, so the first tenant is the first one registered; re-registering a
     * key replaces its value but keeps its position.
     */
    private Map<String, DbConnectionInfo> tenantMap = new LinkedHashMap<>(1);

    @JsonIgnore
    public String getFirstTenantId(){
        if(tenantMap.isEmpty())
            return null;
        Map.Entry<String, DbConnectionInfo> first = tenantMap.entrySet().iterator().next();
        return first.getKey();
    }

    public Integer getMasterUserId() {
        return masterUserId;
    }

    public String getMasterUserNaziv() {
        return masterUserNaziv;
    }

    public List<PodjetjeInfo> getPodjetja() {
        return podjetja;
    }

    @JsonIgnore
    public DbConnectionInfo getTenantDbConnection(String tenantId){
        return tenantMap.get(tenantId);
    }

    public Map<String, DbConnectionInfo> getTenantMap() {
        return tenantMap;
    }

    @JsonIgnore
    public boolean isAllowed(String tenantId){
        return tenantMap.containsKey(tenantId);
    }

    @JsonIgnore
    public void registerTenantInfo(PodjetjeInfo podjetjeInfo, ProduktInfo produktInfo){
        // For company seqNum 3 and product seqNum 7 the key is /t/3/s/7; a null seqNum yields the
        // text null in the key.
        String tenantId = "/t/" + podjetjeInfo.getSeqNum() + "/s/" + produktInfo.getSeqNum();
        produktInfo.setUrl(tenantId);
        // Requires a non-null DbConnectionInfo; the product id is copied onto it and the same
        // instance becomes the map value.
        produktInfo.getDbConnectionInfo().setProduktId(produktInfo.getProduktId());
        tenantMap.put(tenantId, produktInfo.getDbConnectionInfo());
    }

    public void setMasterUserId(Integer masterUserId) {
        this.masterUserId = masterUserId;
    }

    public void setMasterUserNaziv(String masterUserNaziv) {
        this.masterUserNaziv = masterUserNaziv;
    }

    public void setPodjetja(List<PodjetjeInfo> podjetja) {
        this.podjetja = podjetja;
    }

    /**
     * Replacing the map drops the LinkedHashMap, so first-tenant order then follows the supplied
     * map's iteration order.
     */
    public void setTenantMap(Map<String, DbConnectionInfo> tenantMap) {
        this.tenantMap = tenantMap;
    }
}
