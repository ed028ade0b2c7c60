/*
 * Evaluates Velocity templates against a per-instance context of named values, using one
 * VelocityEngine shared by all instances and created by the first constructor call that succeeds.
 * Also looks up the app's string resources by name, preferring the build flavour's variant.
 */
package zennonex.si.spletsispos.escposparser;

import android.content.Context;

import java.io.StringWriter;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.log.NullLogChute;

import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * Fills a Velocity template with the values put under their names; eval returns the merged text.
 */
public class ScriptEngineVelocity implements ScriptEngine {

    /**
     * Static and built once; a failed init resets it to null, so the next constructor tries again.
     */
    private static VelocityEngine m_ve = null;

    /**
     * Values put here are seen only by this instance's eval calls.
     */
    private VelocityContext c = null;

    public ScriptEngineVelocity() throws ScriptException {
        if (m_ve == null) {
            try {
                m_ve = new VelocityEngine();
                // Sends the engine's log to NullLogChute, which discards it.
                m_ve.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, NullLogChute.class.getName());
                m_ve.init();
            } catch (Exception e) {
                m_ve = null;
                throw new ScriptException("Cannot initialize Velocity Engine", e);
            }
        }
        c = new VelocityContext();
    }

    @Override
    public void put(String key, Object value) {
        c.put(key, value);
    }

    @Override
    public Object get(String key) {
        return c.get(key);
    }

    @Override
    public Object eval(String src) throws ScriptException {
        if (m_ve == null) {
            throw new ScriptException("Velocity engine not initialized.");
        }
        StringWriter w = new StringWriter();
        try {
            // evaluate returning false becomes a ScriptException; "log" only labels the template
            // in the engine's messages.
            if (m_ve.evaluate(c, w, "log", src)) {
                return w.toString();
            } else {
                throw new ScriptException("Velocity engine unexpected error.");
            }
        } catch (ScriptException e) {
            throw e;
        } catch (Exception e) {
            throw new ScriptException(e.getMessage(), e);
        }
    }

    /**
     * The app's string resource of that name; the name itself when there is none.
     */
    public static String getStringByName(String name) {
        Context context = BlagajnaPos.getAppContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when no string resource has that name.
        return id == 0 ? name : context.getString(id);
    }

    /**
     * The flavour's own variant of the string (name_flavour) when there is one, else
     * getStringByName.
     */
    public static String getStringByNameByFlavor(String name) {
        Context context = BlagajnaPos.getAppContext();
        // Looks up name + "_" + flavour first: "total" with flavour "pro" tries "total_pro", then
        // "total".
        int id = context.getResources().getIdentifier(name + "_" + BlagajnaPos.appFlavor(), "string", context.getPackageName());
        return id == 0 ? getStringByName(name) : context.getString(id);
    }
}
