import java.io.Serializable;

/**
 * Store settings.
 * 
 */
public final class SerializableSettings implements Serializable
{
    public String name;
    public double scaleA = 1;
    public double scaleB = 1;
    public double offset = 0;
    public long stamp = 0;
}
