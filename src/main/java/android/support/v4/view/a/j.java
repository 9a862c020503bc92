package android.support.v4.view.a;

/**
 * Fallback with no record: a() gives null and every setter does nothing.
 */
class j
{
    public Object a()
    {
        return null;
    }

    public void a(Object record, int index)
    {
    }

    public void a(Object record, boolean scrollable)
    {
    }

    public void b(Object record, int count)
    {
    }

    public void c(Object record, int index)
    {
    }
}
