package android.support.v4.view.a;

import android.os.Build;

/**
 * Wraps an accessibility record behind an implementation chosen once by SDK level.
 */
public final class g
{
    private static j a;
    private final Object b;

    static {
        if (Build.VERSION.SDK_INT >= 16) {
            a = new k();
        } else if (Build.VERSION.SDK_INT >= 15) {
            a = new i();
        } else if (Build.VERSION.SDK_INT >= 14) {
            a = new h();
        } else {
            a = new j();
        }
    }

    private g(Object record)
    {
        b = record;
    }

    /**
     * Below SDK 14 the wrapped record is null, which equals and hashCode accept.
     */
    public static g a()
    {
        return new g(a.a());
    }

    public final void a(int value)
    {
        a.b(b, value);
    }

    public final void a(boolean scrollable)
    {
        a.a(b, scrollable);
    }

    public final void b(int value)
    {
        a.a(b, value);
    }

    public final void c(int value)
    {
        a.c(b, value);
    }

    /**
     * Two wrappers are equal when their wrapped records are equal, or both are null.
     */
    @Override
    public final boolean equals(Object other)
    {
        boolean flag = true;
        if (this != other)
        {
            if (other == null)
            {
                flag = false;
            }
            else if (getClass() != other.getClass())
            {
                flag = false;
            }
            else
            {
                g otherRecord = (g)other;
                if (b == null)
                {
                    if (otherRecord.b != null)
                        flag = false;
                }
                else if (!b.equals(otherRecord.b))
                    flag = false;
            }
        }
        return flag;
    }

    @Override
    public final int hashCode()
    {
        return b == null ? 0 : b.hashCode();
    }
}
