/**
 * Abstract base holding a one-way active flag set by markActive, plus readiness and description
 * hooks.
 */
public abstract class StatefulTask
{
    private boolean active;

    static
    {
        new StringBuffer();
    }


    final boolean isActive()
    {
        return this.active;
    }

    final void markActive()
    {
        this.active=true;
    }

    abstract boolean isReady();

    abstract String describe();
}
