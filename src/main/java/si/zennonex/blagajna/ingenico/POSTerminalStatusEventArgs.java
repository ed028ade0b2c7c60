/*
 * Carries one status update from a terminal: a message, a progress percentage, a POSState and an
 * optional POSActionResult. Both transports here build one for each error, with percent 10, state
 * Error and a null result. Every field has a setter, so a receiver can change an instance after it
 * is built.
 */
package si.zennonex.blagajna.ingenico;

public class POSTerminalStatusEventArgs
{
    private String msg;
    private int percent;
    private POSActionResult result;
    private POSState state;

    public POSTerminalStatusEventArgs(String msg, int percent, POSState state, POSActionResult result)
    {
        this.msg = msg;
        this.percent = percent;
        this.result = result;
        this.state = state;
    }

    public String getMsg()
    {
        return msg;
    }

    public int getPercent()
    {
        return percent;
    }

    public POSActionResult getResult()
    {
        return result;
    }

    public POSState getState()
    {
        return state;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setPercent(int percent)
    {
        this.percent = percent;
    }

    public void setResult(POSActionResult result)
    {
        this.result = result;
    }

    public void setState(POSState state)
    {
        this.state = state;
    }
}
