/*
 * OkHttp cookie jar keeping every received cookie in one in-memory set shared across hosts, with
 * both methods synchronized on the instance. saveFromResponse drops stored cookies that match an
 * incoming one's name, domain and path, then adds the new ones; loadForRequest returns every
 * unexpired cookie whatever the request URL and, while scanning, records JSESSIONID and secure1
 * values for getZennonexCookie.
 */
package zennonex.si.spletsispos.ws;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {

    /**
     * A cookie resent with the same name, domain and path replaces the stored one.
     */
    private final Set<Cookie> cookieStore = new HashSet<>();

    private String jsession;

    private String secure1;

    /**
     * Null until loadForRequest has seen a JSESSIONID cookie.
     */
    public String getJsession() {
        return jsession;
    }

    public String getSecure1() {
        return secure1;
    }

    public String getZennonexCookie() {
        // Before any load this yields "JSESSIONID=null; secure1=null".
        return "JSESSIONID=" + getJsession() + "; secure1=" + getSecure1();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Iterator<Cookie> iterator = cookieStore.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            String name = cookie.name();
            String value = cookie.value();
            // Recorded before the expiry check, so an expired cookie's value is still captured.
            if ("JSESSIONID".equals(name)) {
                jsession = value;
            } else if ("secure1".equals(cookie.name())) {
                secure1 = value;
            }
            // expired cookies are skipped but kept in the store
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                continue;
            }
            cookies.add(cookie);
        }
        return cookies;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Only cookies resent with the same name, domain and path are removed.
        for (Cookie cookie : cookies) {
            Iterator<Cookie> iterator = cookieStore.iterator();
            while (iterator.hasNext()) {
                Cookie old = iterator.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    iterator.remove();
                }
            }
        }
        // Runs after all matches are removed; incoming cookies are never checked against each
        // other, so duplicates within one list can both stay.
        cookieStore.addAll(cookies);
    }

}
