package mm.purchasesdk.env;

/**
 * Stand-in for the billing service's environment, which no registry serves: always ready (0),
 * with a default configuration.
 */
public class PurchaseContext
{
    public static class Entry
    {
        public String configValue = "default";
    }

    public static class Config
    {
        public final Entry config = new Entry();
    }

    private static final Config CONFIG = new Config();

    public static int getEnvStatus()
    {
        return 0;
    }

    public static Config getConfig()
    {
        return CONFIG;
    }
}
