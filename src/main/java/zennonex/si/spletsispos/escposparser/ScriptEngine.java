/*
 * Evaluates script text against named variables set by put and read by get.
 */
package zennonex.si.spletsispos.escposparser;

public interface ScriptEngine {

    public Object eval(String script) throws ScriptException;
    public void put(String name, Object vlExpresion);
    public Object get(String name);
   
}
