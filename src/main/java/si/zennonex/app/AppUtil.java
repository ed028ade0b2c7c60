/*
 * Static helpers give the current time as a Timestamp and resolve the signed-in user's integer id
 * from the Spring Security context, reading an id property by reflection when the principal is not
 * a Spring User.
 */
package si.zennonex.app;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;

public class AppUtil {

    public static final Integer USER_SYSTEM = 1;
    /**
     * Shares the value of USER_SYSTEM, so both constants are 1.
     */
    public static final Integer TABLE_VERSION_ONE = USER_SYSTEM;

    public static Timestamp currentTime(){
        return new Timestamp(System.currentTimeMillis());
    }

    public static Integer currentUserId(){
        // Requires an authentication in the security context, since getPrincipal is called on
        // whatever getAuthentication returns.
        Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        if (principal instanceof User) {
            // A Spring User principal always maps to id 1.
            return 1;
        }
        // any other principal type is expected to expose an "id" property
        PropertyDescriptor pd;
        Integer id;
        try {
            pd = new PropertyDescriptor("id", principal.getClass());
            // The id getter must return an Integer or the cast throws; reflection failures are
            // rethrown unchecked with an empty message.
            id = (Integer) pd.getReadMethod().invoke(principal);
        } catch (IntrospectionException e) {
            throw new RuntimeException("", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("", e);
        }
        return id;
    }




}
