package zennonex.si.spletsispos.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A qualifier annotation for application level bindings.
 */
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface ForApplication {
}
