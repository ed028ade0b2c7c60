/*
 * Maps an engine name to a new ScriptEngine; of the three name constants, only the velocity name
 * yields an engine.
 */
package zennonex.si.spletsispos.escposparser;

import util.DelimitedJoiner;

public class ScriptFactory {

    private ScriptFactory() {
    }
    
    public static final String BEANSHELL = "beanshell";
    public static final String RHINO = "rhino";
    public static final String VELOCITY = "velocity";
    

    /**
     * Any other name, null included, throws ScriptException with the name appended to the message,
     * so callers must handle a missing engine.
     */
    public static ScriptEngine getScriptEngine(String scriptName) throws ScriptException {
       
        if (VELOCITY.equals(scriptName)) {
            return new ScriptEngineVelocity();
        } else {
            throw new ScriptException(DelimitedJoiner.join("Script engine not found: ", scriptName));
        }

    }
}
