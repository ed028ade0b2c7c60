/*
 * Abstract Spring Security setup for CAS single sign-on. Subclasses supply the Environment, the
 * TokenAuthenticationService and extra HttpSecurity rules. The CAS service URL, login URL, logout
 * URL and proxy callback URL are built from cas.* properties. The CAS filter validates tickets
 * through CasAuthenticationProvider, which loads users and authorities by JDBC from a pooled SSO
 * database. Later requests get their security context from the SSO cookie through
 * StatelessSecurityContextRepository instead of an HTTP session, and the success handler is what
 * issues that cookie.
 */
package si.zennonex.security;

import util.DelimitedJoiner;

import com.jolbox.bonecp.BoneCPDataSource;

import javax.sql.DataSource;

import org.jasig.cas.client.proxy.ProxyGrantingTicketStorageImpl;
import org.jasig.cas.client.session.SingleSignOutFilter;
import org.jasig.cas.client.validation.Cas20ProxyTicketValidator;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.cas.ServiceProperties;
import org.springframework.security.cas.authentication.CasAssertionAuthenticationToken;
import org.springframework.security.cas.authentication.CasAuthenticationProvider;
import org.springframework.security.cas.web.CasAuthenticationEntryPoint;
import org.springframework.security.cas.web.CasAuthenticationFilter;
import org.springframework.security.cas.web.authentication.ServiceAuthenticationDetailsSource;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.AuthenticationUserDetailsService;
import org.springframework.security.core.userdetails.UserDetailsByNameServiceWrapper;
import org.springframework.security.core.userdetails.jdbc.JdbcDaoImpl;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.security.web.authentication.logout.LogoutFilter;
import org.springframework.security.web.authentication.logout.SecurityContextLogoutHandler;
import org.springframework.security.web.context.SecurityContextRepository;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

import org.apache.log4j.Logger;

public abstract class ZennonexCasSecurityConfig extends WebSecurityConfigurerAdapter {

    private static final Logger log = Logger.getLogger(ZennonexCasSecurityConfig.class);

    /**
     * Source of every cas.*, sso.* and app.token.secret property read here; getRequiredProperty
     * fails startup when a key is missing.
     */
    public abstract Environment getEnvironment();

    public abstract TokenAuthenticationService getTokenAuthenticationService();

    /**
     * Called inside configure after the CAS filters are added and before the permitAll and
     * authenticated rules, so any request rules it adds are registered ahead of those.
     */
    public abstract void customConfigure(HttpSecurity http) throws Exception;

    @Override
    @Bean
    public AuthenticationManager authenticationManagerBean() {
        // Wraps the checked exception from the adapter so this @Bean method can be declared
        // without throws.
        try {
            return super.authenticationManagerBean();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Bean
    public AuthenticationSuccessHandler authenticationSuccessHandler() {
        return new ZennonexCasSuccessHandler(getEnvironment());
    }

    @Bean
    public AuthenticationUserDetailsService<CasAssertionAuthenticationToken> authenticationUserDetailsService() {
        // Adapts the JDBC user service so the username from a validated CAS assertion is looked up
        // as a normal UserDetails.
        return new UserDetailsByNameServiceWrapper<>(userService());
    }

    @Bean
    public CasAuthenticationProvider casAuthProvider() {
        CasAuthenticationProvider casAuthenticationProvider = new CasAuthenticationProvider();
        casAuthenticationProvider.setServiceProperties(serviceProperties());
        // Must stay identical to the literal key used in StatelessSecurityContextRepository and
        // StatelessAuthenticationFilter when they rebuild CasAuthenticationTokens.
        casAuthenticationProvider.setKey("casAuthProviderKey");
        casAuthenticationProvider.setAuthenticationUserDetailsService(authenticationUserDetailsService());
        Cas20ProxyTicketValidator ticketValidator = new Cas20ProxyTicketValidator(
                "https://"
                + getEnvironment().getRequiredProperty("cas.server.host")
                + '/'
                + getEnvironment().getRequiredProperty("cas.server.context")
        );
        // Proxy tickets are accepted whatever proxy chain they came through.
        ticketValidator.setAcceptAnyProxy(true);
        StringBuilder src = new StringBuilder("https://");
        src.append(getEnvironment().getRequiredProperty("cas.service.host"));
        // The callback path /login/cas/proxyreceptor must match the receptor URL set on casFilter,
        // or proxy-granting tickets sent by the CAS server would not reach the filter.
        ticketValidator.setProxyCallbackUrl(DelimitedJoiner.concat(
                getEnvironment().getRequiredProperty("cas.service.context"),
                "/login/cas/proxyreceptor",
                src)
        );
        // casFilter also receives pgtStorage(); tickets stored by the filter's receptor are
        // visible to the validator only through that shared store.
        ticketValidator.setProxyGrantingTicketStorage(pgtStorage());
        casAuthenticationProvider.setTicketValidator(ticketValidator);
        return casAuthenticationProvider;
    }

    @Bean
    public CasAuthenticationEntryPoint casEntryPoint() {
        CasAuthenticationEntryPoint casAuthenticationEntryPoint = new CasAuthenticationEntryPoint();
        casAuthenticationEntryPoint.setServiceProperties(serviceProperties());
        // Unlike the service host, the server base here ends in a slash before DelimitedJoiner
        // adds cas.server.context and /login.
        StringBuilder src = new StringBuilder("https://");
        src.append(getEnvironment().getRequiredProperty("cas.server.host"))
                .append('/');
        casAuthenticationEntryPoint.setLoginUrl(
                DelimitedJoiner.concat(
                        getEnvironment().getRequiredProperty("cas.server.context"),
                        "/login",
                        src)
        );
        return casAuthenticationEntryPoint;
    }

    @Bean
    public CasAuthenticationFilter casFilter() throws Exception {
        ServiceProperties serviceProperties = serviceProperties();
        CasAuthenticationFilter casAuthenticationFilter = new CasAuthenticationFilter();
        // authenticationManager() is built from configure(AuthenticationManagerBuilder), so ticket
        // validation goes through casAuthProvider.
        casAuthenticationFilter.setAuthenticationManager(authenticationManager());
        casAuthenticationFilter.setServiceProperties(serviceProperties);
        casAuthenticationFilter.setProxyGrantingTicketStorage(pgtStorage());
        casAuthenticationFilter.setProxyReceptorUrl("/login/cas/proxyreceptor");
        // Attaches the service URL to the authentication details so the ticket is validated
        // against the service it was issued for.
        casAuthenticationFilter.setAuthenticationDetailsSource(new ServiceAuthenticationDetailsSource(serviceProperties));
        // Keeps the filter from creating an HTTP session after login, in line with the stateless
        // context repository.
        casAuthenticationFilter.setAllowSessionCreation(false);
        SimpleUrlAuthenticationFailureHandler casAuthenticationFailureHandler = new SimpleUrlAuthenticationFailureHandler();
        // /casfailed.jsp is in the permitAll list in configure, so this redirect is not itself
        // sent to CAS login.
        casAuthenticationFailureHandler.setDefaultFailureUrl("/casfailed.jsp");
        casAuthenticationFilter.setAuthenticationFailureHandler(casAuthenticationFailureHandler);
        // On success, the handler writes the SSO cookie and redirects; without it, the next
        // request would have no way to restore the login.
        casAuthenticationFilter.setAuthenticationSuccessHandler(authenticationSuccessHandler());
        return casAuthenticationFilter;
    }

    @Override
    public void configure(HttpSecurity http) throws Exception {
        // Registers the CAS logout filter before Spring's LogoutFilter, the CAS single sign-out
        // filter before CasAuthenticationFilter, and the ticket-processing CAS filter itself.
        http
                .csrf()
                .disable()
                .headers()
                .disable()
                .addFilterBefore(requestSingleLogoutFilter(), LogoutFilter.class)
                .addFilterBefore(singleLogoutFilter(), CasAuthenticationFilter.class)
                .addFilter(casFilter());
        customConfigure(http);
        //Configure login URLs that doesn't need credentials check here:
        http.authorizeRequests()
                .antMatchers("/rest/topbar/queryStatus").permitAll()
                .antMatchers("/login/cas").permitAll()
                .antMatchers("/cas-logout.jsp").permitAll()
                .antMatchers("/casfailed.jsp").permitAll()
                .antMatchers("/online").permitAll()
                .antMatchers("/online/**").permitAll()
                .anyRequest().authenticated();

        // Unauthenticated requests to protected paths are sent to the CAS login page.
        http.exceptionHandling()
                .authenticationEntryPoint(casEntryPoint());

        // The security context is loaded from the SSO cookie on every request instead of from the
        // session.
        http.securityContext()
                .securityContextRepository(securityContextRepository());
    }

    @Bean
    public ProxyGrantingTicketStorageImpl pgtStorage() {
        return new ProxyGrantingTicketStorageImpl();
    }

    @Bean
    public LogoutFilter requestSingleLogoutFilter() {
        StringBuilder src = new StringBuilder("https://");
        src.append(getEnvironment().getRequiredProperty("cas.server.host"))
                .append('/');
        String urlToRedirectTo = DelimitedJoiner.concat(
                getEnvironment().getRequiredProperty("cas.server.context"),
                "/logout",
                src);
        // For requests matching /logout/cas, the security context is cleared and the browser is
        // redirected to the CAS server's logout URL.
        LogoutFilter logoutFilter = new LogoutFilter(urlToRedirectTo, securityContextLogoutHandler());
        logoutFilter.setLogoutRequestMatcher(new AntPathRequestMatcher("/logout/cas"));
        return logoutFilter;
    }

    @Bean
    public SecurityContextLogoutHandler securityContextLogoutHandler() {
        return new SecurityContextLogoutHandler();
    }

    @Bean
    public SecurityContextRepository securityContextRepository() {
        StatelessSecurityContextRepository securityContextRepository
                = new StatelessSecurityContextRepository(getEnvironment());
        // The repository never opens a session; its saveContext is empty anyway.
        securityContextRepository.setAllowSessionCreation(false);
        return securityContextRepository;
    }

    @Bean
    public ServiceProperties serviceProperties() {
        ServiceProperties res = new ServiceProperties();
        StringBuilder src = new StringBuilder("https://");
        src.append(getEnvironment().getRequiredProperty("cas.service.host"));
        res.setService(
                DelimitedJoiner.concat(
                        getEnvironment().getRequiredProperty("cas.service.context"),
                        "/login/cas",
                        src)
        );
        // A ticket parameter on any URL starts CAS authentication, not only on the service URL.
        // Without renew, an existing CAS login is reused.
        res.setAuthenticateAllArtifacts(true);
        res.setSendRenew(false);
        return res;
    }

    @Bean
    public SingleSignOutFilter singleLogoutFilter() {
        // Used with the default settings.
        SingleSignOutFilter res = new SingleSignOutFilter();

        return res;
    }

    /**
     * close shuts the connection pool down when the application context is destroyed.
     */
    @Bean(destroyMethod = "close")
    public DataSource ssoDataSource() {
        BoneCPDataSource ds = new BoneCPDataSource();

        ds.setDriverClass(getEnvironment().getRequiredProperty("sso.db.driver"));
        ds.setJdbcUrl(getEnvironment().getRequiredProperty("sso.db.url"));
        ds.setUsername(getEnvironment().getRequiredProperty("sso.db.username"));
        ds.setPassword(getEnvironment().getRequiredProperty("sso.db.password"));
        ds.setDefaultAutoCommit(false);
        // Each numeric pool setting is parsed from text; a non-numeric value throws
        // NumberFormatException and stops startup.
        ds.setIdleMaxAgeInSeconds(Long.parseLong(getEnvironment().getRequiredProperty("sso.bonecp.idleMaxAge")));
        ds.setIdleConnectionTestPeriodInSeconds(Long.parseLong(getEnvironment().getRequiredProperty("sso.bonecp.idleConnectionTestPeriod")));
        ds.setPartitionCount(Integer.parseInt(getEnvironment().getRequiredProperty("sso.bonecp.partitionCount")));
        ds.setAcquireIncrement(Integer.parseInt(getEnvironment().getRequiredProperty("sso.bonecp.acquireIncrement")));
        ds.setMaxConnectionsPerPartition(Integer.parseInt(getEnvironment().getRequiredProperty("sso.bonecp.maxConnectionsPerPartition")));
        ds.setMinConnectionsPerPartition(Integer.parseInt(getEnvironment().getRequiredProperty("sso.bonecp.minConnectionsPerPartition")));
        ds.setStatementsCacheSize(Integer.parseInt(getEnvironment().getRequiredProperty("sso.bonecp.statementsCacheSize")));

        return ds;
    }

    @Bean
    public JdbcDaoImpl userService() {
        // Declared as a JdbcDaoImpl, so Spring sees only the base type.
        ClientJdbcDaoImpl res = new ClientJdbcDaoImpl();

        res.setDataSource(ssoDataSource());
        // JdbcDaoImpl reads the username, password and enabled columns in that order and binds the
        // looked-up username to the single parameter.
        res.setUsersByUsernameQuery(
                "SELECT zennonex.master_user.username as username , "
                + "zennonex.master_user.password as password , "
                + "zennonex.master_user.enabled as enabled "
                + "FROM zennonex.master_user "
                + "WHERE zennonex.master_user.username = ?"
        );
        // Returns one row per authority for the user, read as username and then authority.
        res.setAuthoritiesByUsernameQuery(
                "SELECT zennonex.authorities.username AS username, "
                + "zennonex.authorities.authority AS authority "
                + "FROM zennonex.authorities "
                + "WHERE zennonex.authorities.username = ?"
        );
        return res;
    }

    @Override
    public void configure(AuthenticationManagerBuilder auth) throws Exception {
        // CAS is the only provider, so the authentication manager can authenticate only CAS
        // service tickets.
        auth
                .authenticationProvider(casAuthProvider());
    }

}
