/*
 * Does the client-mode half of StatelessAuthenticationFilter alone. It discards any existing HTTP
 * session, sets the security context from the application token header via
 * TokenAuthenticationService, and then continues the chain.
 */
package si.zennonex.security;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.core.env.Environment;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.GenericFilterBean;

import org.apache.log4j.Logger;

/**
 * This filter restores the authentication from the application token header.
 */
public class StatelessClientFilter extends GenericFilterBean {

    private static final Logger log = Logger.getLogger(StatelessClientFilter.class);
    private final TokenAuthenticationService tokenAuthenticationService;

    public StatelessClientFilter(TokenAuthenticationService taService, Environment env) {
        this.tokenAuthenticationService = taService;
    }

    @Override
    public void doFilter(
            ServletRequest request,
            ServletResponse response,
            FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;

        // getSession(false) never creates a session; dropping an existing one keeps authentication
        // based only on the header token.
        if (httpRequest.getSession(false) != null) {
            httpRequest.getSession(false).invalidate();
            log.debug("Startup HTTP session invalidated.");
        }
        // A missing or unparseable header yields null here, so the request proceeds
        // unauthenticated.
        SecurityContextHolder.getContext().setAuthentication(
                tokenAuthenticationService.getAuthentication(httpRequest)
        );

        filterChain.doFilter(request, response);
    }
}
