/*
 * Declares an authentication contract: bind a caller activity, log in or migrate a legacy request
 * with a continuation, read the cached token, check authorization, clear.
 */
package auth;

import authrequest.AuthRequest;

import coroutines.AuthContinuation;

import androidx.appcompat.app.AppCompatActivity;

import migration.MigrationRequest;

public interface AuthProvider {

    void initCallerActivity(AppCompatActivity activity);

    String getCachedToken();

    Object login(AuthRequest request, AuthContinuation continuation);

    void clear();

    Object migrate(AuthRequest request, MigrationRequest legacy, AuthContinuation continuation);

    boolean isAuthorized();

}
