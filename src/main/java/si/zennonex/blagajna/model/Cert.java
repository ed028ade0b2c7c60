/*
 * Serializable bean whose accessors, equals, hashCode and toString come from Lombok's @Data. It
 * has no Table annotation, and four fields carry Column names.
 */
package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;

import lombok.Data;

@Data
public class Cert implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private Integer id;
    /**
     * Lombok compares and hashes this array by content, but getData returns the array itself, so
     * edits through it change this object.
     */
    private byte[] data;
    private String password;
    private Integer status;
    private Integer tip;
    private String alias;
    @Column(name = "cert_subject_name")
    private String certSubjectName;
    @Column(name = "cert_issuer_name")
    private String certIssuerName;
    @Column(name = "cert_serial")
    private String certSerial;
    @Column(name = "test_cert")
    private Integer testCert;

}
