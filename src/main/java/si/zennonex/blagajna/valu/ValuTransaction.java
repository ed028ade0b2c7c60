/*
 * Mutable transaction record shared by the payment, confirm and status responses. Its dates have
 * no format annotation, so the mapper's default date handling applies to completeTime and
 * startTime, unlike tokenValidity in ValuPaymentResponse. data, maxPointsCoverage and segments are
 * untyped and hold whatever structures the mapper builds.
 */
package si.zennonex.blagajna.valu;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class ValuTransaction {
    private Date completeTime;
    private Object data;
    private String externalId;
    private Long id;
    /**
     * Pins the JSON key isAutoCapture to this field; the getter and setter drop the is prefix and
     * are named getAutoCapture and setAutoCapture.
     */
    @JsonProperty ("isAutoCapture")
    private Boolean isAutoCapture;
    private Object maxPointsCoverage;
    private String reference;
    private Object[] segments;
    private Date startTime;
    /**
     * Kept as a nullable Integer; no meaning for its values is defined here.
     */
    private Integer status;

    public Boolean getAutoCapture() {
        return isAutoCapture;
    }
    
    public Date getCompleteTime() {
        return completeTime;
    }

    public Object getData() {
        return data;
    }

    public String getExternalId() {
        return externalId;
    }

    public Long getId() {
        return id;
    }

    public Object getMaxPointsCoverage() {
        return maxPointsCoverage;
    }

    public String getReference() {
        return reference;
    }

    /**
     * Returns the stored array itself, so changes to its elements are visible through this object.
     */
    public Object[] getSegments() {
        return segments;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }
    
    public void setAutoCapture(Boolean isAutoCapture) {
        this.isAutoCapture = isAutoCapture;
    }
    
    public void setCompleteTime(Date completeTime) {
        this.completeTime = completeTime;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMaxPointsCoverage(Object maxPointsCoverage) {
        this.maxPointsCoverage = maxPointsCoverage;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSegments(Object[] segments) {
        this.segments = segments;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
