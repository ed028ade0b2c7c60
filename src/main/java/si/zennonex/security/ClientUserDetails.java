/*
 * Extends a Spring Security user so that its authorities can round-trip through JSON as one
 * comma-separated string. preToJson packs the authority list into jsonAuthorities and nulls the
 * live list before serialization; postToJson rebuilds the list from that string, and postFromJson
 * restores it from the parent User. The JSON constructor parses the same string format.
 */
package si.zennonex.security;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.User;

import si.zennonex.bean.LoginInfo;

/**
 * Vsebuje extends poleg {@link User} dodatne podatke o prijavi.
 *
 */
public class ClientUserDetails  extends User {

    @Getter
    private Object casCredentials;

    @Getter
    private String jsonAuthorities;

    @Getter
    @Setter
    private LoginInfo loginInfo;

    private @Getter
    @Setter
    Integer localUserId = null;

    private @Getter
    @Setter
    long expires;

    /**
     * Initialized from the parent's authorities once the parent constructor has run;
     * getAuthorities returns this field rather than the parent's, so setAuthorities and the JSON
     * hooks can replace it.
     */
    private Collection<GrantedAuthority> authorities = super.getAuthorities();

    public void setAuthorities(Collection<GrantedAuthority> authorities) {
        this.authorities = authorities;
    }

    /**
     * @return authorities
     */
    public Collection<GrantedAuthority> getAuthorities() {
        // Returns null between a call to preToJson and the next postToJson or postFromJson.
        return authorities;
    }

    @JsonCreator
    public ClientUserDetails(@JsonProperty(value = "username") String username,
                             @JsonProperty(value = "password") String password,
                             @JsonProperty(value = "jsonAuthorities") String jsonAuthorities) {
        // A null password becomes "N/A" because the parent User constructor rejects a null
        // password.
        super(  username,
                (password==null) ? ("N/A") : (password),
                AuthorityUtils.commaSeparatedStringToAuthorityList(jsonAuthorities));
    }

    /**
     * {@inheritDoc}
     * @see {@link org.springframework.security.core.userdetails.User#User(String, String, Collection)}
     * @param authorities
     */
    public ClientUserDetails(String username, String password, Collection<? extends GrantedAuthority> authorities) {
        super(username, password, authorities);
    }

    /**
     * {@inheritDoc}
     * @see {@link org.springframework.security.core.userdetails.User#User(String, String, boolean, boolean, boolean, boolean, Collection)}
     * @param authorities
     */
    public ClientUserDetails(String username, String password, boolean enabled, boolean accountNonExpired, boolean credentialsNonExpired, boolean accountNonLocked, Collection<? extends GrantedAuthority> authorities) {
        super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities);
    }

    public void setCasCredentials(Object casCredentials) {
        this.casCredentials = casCredentials;
    }

    /**
     * Pretvori v {@link #jsonAuthorities} iz {@link #getAuthorities()}.
     */
    public void preToJson() {
        StringBuilder authoritiesSB = new StringBuilder();
        for (GrantedAuthority authority : this.getAuthorities()) {
            // A comma goes only between entries, so ROLE_A and ROLE_B give "ROLE_A,ROLE_B" and an
            // empty list gives "".
            if (0 != authoritiesSB.length()) {
                authoritiesSB.append(',');
            }
            authoritiesSB.append(authority.getAuthority());
        }
        jsonAuthorities = authoritiesSB.toString();
        // Clearing the list leaves only the string form to be serialized.
        authorities = null;
    }


    /**
     * Rebuilds the list from the string, so "ROLE_A,ROLE_B" yields two authorities.
     */
    public void postToJson() {
        authorities = AuthorityUtils.commaSeparatedStringToAuthorityList(jsonAuthorities);
    }

    /**
     * Restores the authorities the parent User was built with and ignores jsonAuthorities.
     */
    public void postFromJson() {
        authorities = super.getAuthorities();
    }
}
