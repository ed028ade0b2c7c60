package zennonex.si.spletsispos.app;

/**
 * Completes the plugin's pending result and then clears it. Selectors 0 to 3 all reply with the
 * error code "ERROR" and the message "Terminal not configured"; any other value replies success
 * with "done". After either reply, the plugin has no pending result until a new one is stored.
 */
public final class WorldlineTimPluginRunnable implements Runnable {

    public final int selector;
    public final WorldlineTimPlugin plugin;

    public WorldlineTimPluginRunnable(final WorldlineTimPlugin plugin, final int selector) {
        this.selector = selector;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        switch (this.selector) {
            case 0:
                // The four error cases are identical, so choosing any of 0 to 3 gives the same
                // reply.
                this.plugin.result.error("ERROR", "Terminal not configured", null);
                this.plugin.result = null;
                break;
            case 1:
                this.plugin.result.error("ERROR", "Terminal not configured", null);
                this.plugin.result = null;
                break;
            case 2:
                this.plugin.result.error("ERROR", "Terminal not configured", null);
                this.plugin.result = null;
                break;
            case 3:
                this.plugin.result.error("ERROR", "Terminal not configured", null);
                this.plugin.result = null;
                break;
            default:
                // This is the only branch that reports success, and its payload is always the
                // string "done".
                this.plugin.result.success("done");
                this.plugin.result = null;
                break;
        }
    }

}
